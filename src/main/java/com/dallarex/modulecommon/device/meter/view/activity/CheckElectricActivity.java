package com.dallarex.modulecommon.device.meter.view.activity;

/**
 * External electricity meter: the same reading and voltage frame as the water meter, on its screen.
 */
public class CheckElectricActivity extends CheckWaterActivity {
}
