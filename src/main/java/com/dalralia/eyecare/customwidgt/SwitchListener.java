package com.dalralia.eyecare.customwidgt;

/**
 * This is the type SwitchListener which is notified when a CustomSwitch is toggled
 */
public interface SwitchListener {
    /**
     *
     *
     * @param mSwitch The custom switch instance that was toggled
     *
     * @param isOn              The new on-off status of the switch
     */
    void onToggle(CustomSwitch mSwitch, boolean isOn);
}
