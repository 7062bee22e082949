package unnamed;

final class ActivateSuccessRunnable implements Runnable
{
    private ActivateSuccessAdapter owner;
    private Object message;

    ActivateSuccessRunnable(ActivateSuccessAdapter owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run()
    {
        // Dispatches on lockInfo.getDeviceType(): 1 activates a lock, 2 a gateway, and any other
        // value does nothing. message must be an ActivateResponse or the cast
        // throws.
        if(owner.lockInfo.getDeviceType() == 1)
        {

            DeviceActivationOperation.activateLock(this.owner.owner, this.owner.deviceKey, this.owner.deviceToken, this.owner.callback, (ActivateResponse)this.message, this.owner.lockInfo);
        }
        else if(owner.lockInfo.getDeviceType() == 2)
        {

            DeviceActivationOperation.activateGateway(this.owner.owner, this.owner.deviceKey, this.owner.deviceToken, this.owner.callback, (ActivateResponse)this.message, this.owner.lockInfo);
        }
    }
}
