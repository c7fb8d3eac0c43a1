package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmevan.realPlay.model.AlarmWorksheet;
import com.garmevan.realPlay.model.EncodeAbility;
import com.garmevan.realPlay.model.EncodeCfg;
import com.garmevan.realPlay.model.IntdetectLine;
import com.garmevan.realPlay.model.LocalAlarm;
import com.garmevan.realPlay.model.NvrLineBean;
import com.garmevan.setting.alarmbean.EncodeAbilityNVR;
import com.garmevan.setting.model.DeviceEncodeAbility;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import util.ParseJsonUtil;

/**
 * The JSON the settings screens read from a device (merlin CGI) or the platform (GetConfig,
 * GetEncodeCfg) and write back: documents as the shipped stand-in data holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJsonTest {
    private final Gson gson = new Gson();

    /**
     * The path is taken relative to the working directory, under stubs/servers; a missing key
     * gives null.
     */
    private static String data(String file, String key) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/servers", file), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p.getProperty(key);
    }

    @Test
    public void deviceAlarmWrittenBackKeepsTypeChannelAndTheSwitch() throws Exception {
        NvrLineBean line = gson.fromJson(data("device.properties", "cfg.Line"), NvrLineBean.class);
        // The stored line alarm starts at 0, so reading 1 afterwards proves that setEnable reached
        // the written JSON.
        assertEquals(0, ParseJsonUtil.getEnable(data("device.properties", "cfg.Line")));
        line.getAlarmCfg().get(0).setEnable(1);
        JSONObject sent = new JSONObject(gson.toJson(line)).getJSONArray("AlarmCfg").getJSONObject(0);
        assertEquals("Line", sent.getString("Type"));
        assertEquals(0, sent.getInt("Channel"));
        // All 7 Sector entries must survive the round trip along with Type and Channel.
        assertEquals(7, sent.getJSONArray("Sector").length());
        assertEquals(1, ParseJsonUtil.getEnable(gson.toJson(line)));
    }

    @Test
    public void encodeCfgWrittenBackKeepsEveryStreamField() throws Exception {
        EncodeCfg cfg = gson.fromJson(data("device.properties", "cfg.EncodeCfg"), EncodeCfg.class);
        // ResolutionBean takes h and then w, as 288 and 352 read back below.
        cfg.getEncodeCfg().get(0).getExtStream1().getVideo()
                .setResolution(new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean(288, 352));
        JSONObject entry = new JSONObject(gson.toJson(cfg)).getJSONArray("EncodeCfg").getJSONObject(0);
        assertEquals(0, entry.getInt("channel"));
        JSONObject sub = entry.getJSONObject("ExtStream1").getJSONObject("video");
        assertEquals(288, sub.getJSONObject("resolution").getInt("h"));
        assertEquals(352, sub.getJSONObject("resolution").getInt("w"));
        // Untouched fields (quality, bitrate control, main-stream audio and resolution) must be
        // written back as read.
        assertEquals(3, sub.getInt("imagequality"));
        assertEquals("VBR", sub.getString("bitratectr"));
        JSONObject main = entry.getJSONObject("mainstream");
        assertEquals(0, main.getJSONObject("audio").getInt("enable"));
        assertEquals(1080, main.getJSONObject("video").getJSONObject("resolution").getInt("h"));
    }

    @Test
    public void encodeAbilityOfADeviceACameraAndARecorder() throws Exception {
        // The same kind of answer is read into three models; the recorder's has one compression
        // value where the other two have a list.
        DeviceEncodeAbility device = gson.fromJson(data("device.properties", "cfg.EncodeAbility"), DeviceEncodeAbility.class);
        assertEquals("h265", device.getAbility().getMainstream().getCompressioncap().get(1));
        assertEquals(25, (int) device.getAbility().getMainstream().getFps().get(1));
        assertEquals(1280, device.getAbility().getMainstream().getResolution().get(1).getW());
        EncodeAbility camera = gson.fromJson(data("platform.properties", "encodeability.1200000000001"), EncodeAbility.class);
        assertEquals("H265", camera.getAbility().getMainstream().getCompressioncap().get(1));
        assertEquals(640, camera.getAbility().getExtStream().getResolution().get(0).getW());
        EncodeAbilityNVR recorder = gson.fromJson(data("platform.properties", "encodeability.1200000000002"), EncodeAbilityNVR.class);
        assertEquals("H264", recorder.getAbility().getMainstream().getCompression());
        assertEquals(100, (int) recorder.getAbility().getExtStream().getGop().get(1));
    }

    @Test
    public void platformTablesAreWrittenUnderTheirOwnName() throws Exception {
        // Each platform table must be written under its own top-level key: LocalAlarm,
        // ALMWorksheet and INTDETECT_LINE.
        LocalAlarm local = gson.fromJson(data("platform.properties", "config.1200000000001.LocalAlarm"), LocalAlarm.class);
        local.getLocalAlarm().get(0).setEnable(1);
        assertEquals(1, new JSONObject(gson.toJson(local)).getJSONArray("LocalAlarm").getJSONObject(0).getInt("Enable"));
        AlarmWorksheet sheet = gson.fromJson(data("platform.properties", "config.1200000000001.ALMWorksheet"), AlarmWorksheet.class);
        assertEquals(7, sheet.getALMWorksheet().get(0).getTimeSector().size());
        assertTrue(new JSONObject(gson.toJson(sheet)).has("ALMWorksheet"));
        IntdetectLine line = gson.fromJson(data("platform.properties", "config.1200000000001.INTDETECT_LINE"), IntdetectLine.class);
        line.getINTDETECT_LINE().get(0).setShowLine(1);
        JSONObject sent = new JSONObject(gson.toJson(line)).getJSONArray("INTDETECT_LINE").getJSONObject(0);
        assertEquals(1, sent.getInt("showLine"));
        assertEquals(1, sent.getInt("lineNum"));
        assertEquals(7000, sent.getJSONArray("lineInfo").getJSONObject(0).getJSONObject("pointB").getInt("x"));
    }
}
