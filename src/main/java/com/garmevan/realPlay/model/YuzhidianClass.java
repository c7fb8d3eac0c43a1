/*
 * Groups cmd, channel, preset id, speed, dwell time and preset name as mutable fields with plain
 * getters and setters.
 */
package com.garmevan.realPlay.model;

/*预置点设置*/

public class YuzhidianClass {
    private int cmd;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getChannel() {
        return Channel;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment targets the field,
     * whereas setDWellTime needs this. because its parameter name equals the field name.
     */
    public void setChannel(int channel) {
        Channel = channel;
    }

    public int getPresetId() {
        return PresetId;
    }

    public void setPresetId(int presetId) {
        PresetId = presetId;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getDWellTime() {
        return DWellTime;
    }

    public void setDWellTime(int DWellTime) {
        this.DWellTime = DWellTime;
    }

    public String getPresetName() {
        return PresetName;
    }

    public void setPresetName(String presetName) {
        PresetName = presetName;
    }

    /**
     * Fields are declared after the accessors, which Java allows in any order, and all start at 0
     * or null until set.
     */
    private int Channel;
    private int PresetId;
    private int Speed;
    private int DWellTime;
    private String PresetName;
}
