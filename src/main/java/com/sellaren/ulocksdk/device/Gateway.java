package com.sellaren.ulocksdk.device;

/**
 * Class for Gateway device.
 */
public class Gateway extends ActivatedDevice{
}
