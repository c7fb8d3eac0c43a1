/*
 * Checks that the app's two JSON helpers read back what they write. util.JsonUtils turns a list of
 * TempVoice into text and back. com.garmevan.common.JsonUtils parses a search_get reply, with its
 * nested data and AS300 objects, into a UdpDeviceBean and then serialises and re-parses it.
 */
package util;

import static org.junit.Assert.assertEquals;

import com.garmevan.Bean.TempVoice;
import com.garmevan.login.model.UdpDeviceBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class JsonUtilsTest {

    @Test
    public void savedVoiceListReadsBackAsTheSameList() {
        String saved = JsonUtils.objectToJson(Arrays.asList(new TempVoice(0, 1), new TempVoice(3, 0)));

        // The element class is passed explicitly because the TempVoice type argument is erased at
        // runtime and cannot tell the parser what to build.
        List<TempVoice> restored = new JsonUtils<TempVoice>().jsonToList(saved, TempVoice.class);

        assertEquals(2, restored.size());
        // Comparing re-serialised text rather than the lists checks every written field and the
        // element order without relying on TempVoice.equals.
        assertEquals(saved, JsonUtils.objectToJson(restored));
    }

    @Test
    public void searchReplyRoundTripsAndKeepsItsFields() {
        String reply = "{\"cmd\":\"search_get\",\"data\":{\"device_name\":\"Gate\",\"device_type\":\"IPC\","
                + "\"ip\":\"127.0.0.1\",\"http_port\":8081,\"mac\":\"00:11\",\"AS300\":{\"name\":\"op\",\"pwd\":\"pw\"}}}";

        UdpDeviceBean device = (UdpDeviceBean) com.garmevan.common.JsonUtils.getObjectFromJson(reply, UdpDeviceBean.class);
        UdpDeviceBean again = (UdpDeviceBean) com.garmevan.common.JsonUtils.getObjectFromJson(
                com.garmevan.common.JsonUtils.getJsonFromObject(device), UdpDeviceBean.class);

        assertEquals("Gate", again.getData().getDevice_name());
        assertEquals("IPC", again.getData().getDevice_type());
        assertEquals("127.0.0.1", again.getData().getIp());
        assertEquals(8081, again.getData().getHttp_port());
        assertEquals("op", again.getData().getAS300().getName());
        assertEquals("pw", again.getData().getAS300().getPwd());
        // The field checks above show which value was lost, while this whole-object check depends
        // on UdpDeviceBean's equals.
        assertEquals(device, again);
    }
}
