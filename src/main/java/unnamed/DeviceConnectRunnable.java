package unnamed;

final class DeviceConnectRunnable implements Runnable
{
    private DeviceRemovalCallback owner;
    private Object message;

    DeviceConnectRunnable(DeviceRemovalCallback owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run()
    {
        // Dispatches on lockInfo.getRssi(): 1 reports removal success, 2 reports removal failure,
        // and any other value reports nothing. message must be an ActivateResponse or the cast
        // throws.
        if(owner.lockInfo.getRssi() == 1)
        {

            DeviceActivationOperation.activateLock(this.owner.owner, this.owner.deviceKey, this.owner.deviceToken, this.owner.callback, (ActivateResponse)this.message, this.owner.lockInfo);
        }
        else if(owner.lockInfo.getRssi() == 2)
        {

            DeviceActivationOperation.activateGateway(this.owner.owner, this.owner.deviceKey, this.owner.deviceToken, this.owner.callback, (ActivateResponse)this.message, this.owner.lockInfo);
        }
    }
}
