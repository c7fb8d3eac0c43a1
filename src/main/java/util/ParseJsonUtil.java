/*
 * Turns JSON replies from devices and servers into the app's bean objects, strings and ints, with
 * one static method per reply shape, each built on org.json. Every method parses its input on its
 * own, so calls need no set order. Most methods store their result in a matching static field,
 * which the next call overwrites, and return that same reference. On a JSONException each method
 * prints the stack trace and returns null, 0, an empty list or a default bean instead of throwing,
 * so callers must check what comes back.
 */
package util;

import android.util.Log;

import com.garmevan.Bean.EncodeAbilityBean;
import com.garmevan.Bean.JgExtStreamBean;
import com.garmevan.Bean.JgMAinExtStreamBean;
import com.garmevan.login.model.BodyBean;
import com.garmevan.login.model.GetCodeBean;
import com.garmevan.login.utils.GetDeviceConnectBean;
import com.garmevan.main.activity.bean.WarnInfoBean;
import com.garmevan.realPlay.model.CameraEffect;
import com.garmevan.realPlay.model.EncodeCfg;
import com.garmevan.realPlay.model.SearchDataBean;
import com.garmevan.setting.model.WarnImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtil {

    public ParseJsonUtil() {
    }

    /**
     * Static fields shared by all callers; each holds only the result of the most recent call to
     * its matching method.
     */
    private static String text;
    private static GetCodeBean getCodeBean;
    private static WarnInfoBean warnInfoBean;
    private static BodyBean bodyBean;
    private static int alarmEnable;
    private static SearchDataBean searchDataBean;
    private static String session;
    private static String playurl;
    private static List<CameraEffect.CameraEffectBean> camreaEffectList;
    private static List<EncodeCfg.EncodeCfgBean> encodeCfgBeanList;
    private static List<EncodeAbilityBean> encodeAbilityBeenList;
    private static GetDeviceConnectBean getDeviceConnectBean;
    private static String compression;

    /**
     * 解析session
     * @param json
     * @return
     */
    public static String getSession(String json) {

        // A null input returns null without parsing; a missing "Session" key makes getString
        // throw, which the catch also turns into null.
        if (json != null) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                // Stored in the static field as well as returned, so the field keeps the last
                // session read.
                session = jsonObject.getString("Session");


            } catch (JSONException e) {
                e.printStackTrace();
                session = null;
            }
            return session;

        }
        return null;
    }

    /**
     * 获取报警Enable数值
     * @param json
     * @return
     */
    public static int getEnable(String json){
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Reads "Enable" from the first entry of the "AlarmCfg" array only; any further
                // entries are ignored.
                alarmEnable= jsonObject.getJSONArray("AlarmCfg").getJSONObject(0).getInt("Enable");
                return alarmEnable;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Null input, bad JSON, an empty "AlarmCfg" array or a missing key all end here, so a
        // result of 0 cannot be told apart from a device that reports Enable as 0.
        return 0;
    }

    /**
     * 解析设备连接信息
     * @param json
     * @return
     */
    public static GetDeviceConnectBean getDeviceConnectBean(String json){
        // Defaults used by the fallback bean, so this method returns a bean even for null or
        // unparsable input.
        int AnalogVideoIn=0;
        int DigiVideoIn=0;
        String deviceid ="";
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject jsonObjectDeviceInfo= jsonObject.getJSONObject("DeviceInfo");
                // Fields are assigned one by one, so a failure part way leaves earlier values set:
                // if "DigiVideoIn" is missing after "AnalogVideoIn" was read as 4, the fallback
                // bean carries 4, 0 and an empty serial.
                AnalogVideoIn=jsonObjectDeviceInfo.getInt("AnalogVideoIn");
                DigiVideoIn=jsonObjectDeviceInfo.getInt("DigiVideoIn");
                deviceid=jsonObjectDeviceInfo.getString("SN");
                int i=AnalogVideoIn+DigiVideoIn;
                Log.e("DemoLog",  "getDeviceConnectBean:deviceid "+deviceid);
                return new GetDeviceConnectBean(AnalogVideoIn,DigiVideoIn,deviceid);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.e("DemoLog",  "getDeviceConnectBean:deviceid "+deviceid);
        // Reached on null input or any parse failure; the bean holds whatever defaults or partly
        // read values remain.
        return new GetDeviceConnectBean(AnalogVideoIn,DigiVideoIn,deviceid);
    }

    /**
     * 获取主码流的压缩格式, 如h264
     * @param json
     * @return
     */
    public static String getCompression(String json){
        // The input must hold the nested path Ability, then mainstream, then compression; any
        // missing level throws and the method returns null.
        try {
            //{"Ability":{"mainstream":{"compression":"h264"}}}
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObjectAbility= jsonObject.getJSONObject("Ability");
            JSONObject jsonObjectMainstream=jsonObjectAbility.getJSONObject("mainstream");
            // Writes the shared static field, so the last value read by this method or
            // getCompressionCap stays there.
            compression=jsonObjectMainstream.getString("compression");
            if (compression!=null){
                Log.e("DemoLog",  "getCompression: "+compression);
                return compression;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like getCompression, but reads the "compressioncap" array and keeps only its first entry, so
     * ["h264","h265"] yields "h264".
     */
    public static String getCompressionCap(String json){
        try {
            //{"Ability":{"mainstream":{"compressioncap":["h264"]}}}
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObjectAbility= jsonObject.getJSONObject("Ability");
            JSONObject jsonObjectMainstream=jsonObjectAbility.getJSONObject("mainstream");
            JSONArray jsonArrayCompression=jsonObjectMainstream.getJSONArray("compressioncap");
            // An empty array makes get(0) throw a JSONException, which leads to the null return
            // below.
            compression=(String) jsonArrayCompression.get(0);
            if (compression!=null){
                Log.e("DemoLog",  "getCompression: "+compression);
                return compression;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * 获取播放的url
     *
     * @param json
     * @return
     */
    public static String getUrl(String json) {
        String url;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The string under "url" is returned as is; a missing key or bad JSON gives null.
            url = jsonObject.getString("url");


        } catch (JSONException e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    /**
     * 解析设备搜索结果
     *
     * @param json
     * @return
     */
    public static SearchDataBean getSearchDataBean(String json) {
        try {

            if (json != null) {
                // The JSON body is expected to begin at character index 20, so the first 20
                // characters of the reply are skipped before parsing.
                String jsonstr = json.substring(20, json.length());
                JSONObject jsonObject = new JSONObject(jsonstr);

                // Only a reply whose "cmd" is "search_get" is turned into a bean; any other
                // command returns null.
                if (jsonObject.getString("cmd").equals("search_get")) {

                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    int alarmIn = jsonObjectData.getInt("alarm_in");
                    int alarmOut = jsonObjectData.getInt("alarm_out");
                    int chnum = jsonObjectData.getInt("chnum");
                    String mac = jsonObjectData.getString("mac");
                    String type=jsonObjectData.getString("device_type");
                    // Maps the device type text to a number: DVR gives 1, IPC 2, NVS 3, NVR 6, and
                    // any other text leaves 0.
                    int device_type=0;
                    if (type.equals("DVR")){
                        device_type=1;
                    }else if (type.equals("IPC")){
                        device_type=2;
                    }else if (type.equals("NVS")){
                        device_type=3;
                    }else if (type.equals("NVR")){
                        device_type=6;
                    }
                    String product_id = jsonObjectData.getString("product_id");
                    String addressIp = jsonObjectData.getString("ip");
                    // The constructor takes product id, type code, IP, channel count, alarm
                    // inputs, alarm outputs and MAC, in that order.
                    searchDataBean = new SearchDataBean(product_id, device_type, addressIp, chnum, alarmIn, alarmOut, mac);
                    return  searchDataBean;

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设置IP的 result_num
     *
     * @param json
     * @return
     */
    public static int getSearchSetResult(String json) {
        int result_num=0;
        try {
            if (json != null) {
                // Uses the same 20 character skip as the search reply before reading
                // data.result_num.
                String jsonstr = json.substring(20, json.length());
                JSONObject jsonObject = new JSONObject(jsonstr);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                result_num = jsonObjectData.getInt("result_num");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 0 is returned for null input or any parse failure, as well as when the device reports 0.
        return result_num;
    }

    /**
     * 解析返回的code和msg
     * @param jsonstr
     * @return
     */
    public static GetCodeBean getGetCodeBean(String jsonstr) {
            try {
                if (jsonstr!=null){
                    // Both "code" and "msg" must be present; if either is missing the method
                    // returns null rather than a partly filled bean.
                    JSONObject jsonObject=new JSONObject(jsonstr);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    getCodeBean=new GetCodeBean(code,msg);
                    return getCodeBean;
                }

            }catch (JSONException e){
                e.printStackTrace();

            }
        return null;

    }

    /**
     * 报警信息内容解析
     * @param jsonStr
     * @return
     */
    public static WarnInfoBean getWarnInfoBean(String jsonStr){
        if (jsonStr!=null){
            try {
                JSONObject jsonObject=new JSONObject(jsonStr);
                // All alarm fields sit inside this one named wrapper object, not at the top level
                // of the message.
                JSONObject jsonObjectAlarm=jsonObject.getJSONObject("AS300信息");
                String alarmMessage=jsonObjectAlarm.getString("alarmMessage");
                String contentType=jsonObjectAlarm.getString("contentType");
                int alarmID=jsonObjectAlarm.getInt("alarmID");
                int type=jsonObjectAlarm.getInt("type");
                int clientId=jsonObjectAlarm.getInt("clientId");
                String headOperation=jsonObjectAlarm.getString("headOperation");
                String channelid=jsonObjectAlarm.getString("channelid");
                String unit=jsonObjectAlarm.getString("unit");
                int operation=jsonObjectAlarm.getInt("operation");
                int time=jsonObjectAlarm.getInt("time");
                int level=jsonObjectAlarm.getInt("level");
                int session=jsonObjectAlarm.getInt("session");
                int sequence=jsonObjectAlarm.getInt("sequence");
                String device=jsonObjectAlarm.getString("device");
                int domain=jsonObjectAlarm.getInt("domain");
                int channel=jsonObjectAlarm.getInt("channel");
                String deviceId=jsonObjectAlarm.getString("deviceId");
                // Every one of the seventeen fields is required, so a single missing key drops the
                // whole message and returns null; the constructor takes all the string fields
                // first, then all the ints.
                warnInfoBean=new WarnInfoBean(alarmMessage,contentType,headOperation,channelid,unit,device,deviceId,alarmID,type,clientId,operation,time,level,session,sequence,domain,channel);
                Log.e("DemoLog", "getWarnInfoBean: "+warnInfoBean.toString() );
                return warnInfoBean;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        return null;
    }

    public static BodyBean getBodyBean(String jsonStr){
        if (jsonStr!=null){
            try {
                JSONObject jsonObject=new JSONObject(jsonStr);
                String apikey=jsonObject.getString("apikey");
                String secretkey=jsonObject.getString("secretkey");
                int servertype=jsonObject.getInt("servertype");
                // Needs "apikey", "secretkey" and "servertype"; the log line below only notes
                // success and does not print the values.
                bodyBean=new BodyBean(apikey,secretkey,servertype);
                Log.e("DemoLog", "getBodyBean: parsed" );
                return bodyBean;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }return null;
    }

    /**
     * 图像参数设置
     * @param jsonstr
     * @return
     */
    public static List<CameraEffect.CameraEffectBean> getCamreaEffectList(String jsonstr) {
        if (jsonstr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                // A new list is made on each call, so lists returned earlier are not changed by
                // later calls.
                camreaEffectList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("CameraEffect");
                // Each array entry needs all five ints; an empty "CameraEffect" array gives an
                // empty list, not null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobj = jsonArray.getJSONObject(i);

                    int contrast = jsonobj.getInt("contrast");
                    int hue = jsonobj.getInt("hue");
                    int luminance = jsonobj.getInt("luminance");
                    int saturation = jsonobj.getInt("saturation");
                    int sharpness = jsonobj.getInt("sharpness");
                    camreaEffectList.add(new CameraEffect.CameraEffectBean(contrast, hue, luminance, saturation, sharpness));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any failure part way discards the entries already read and returns null instead
                // of a partial list.
                camreaEffectList = null;
            }


        } else {
            return null;
        }

        return camreaEffectList;
    }

    /**
     * 图像编码设置
     */
    public static List<EncodeCfg.EncodeCfgBean> getEncodeCfgBeanList(String jsonStr) {

        if (jsonStr != null) {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A new list per call; each array entry becomes one bean holding an ExtStream1
                // part, the channel number and a mainstream part.
                encodeCfgBeanList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("EncodeCfg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobj2 = jsonArray.getJSONObject(i);
                    // The extra stream and the main stream must each carry audio.enable plus video
                    // bitrate, bitratectr, compression, enable, fps, gop, imagequality and
                    // resolution h and w.
                    JSONObject jsonobjExt = jsonobj2.getJSONObject("ExtStream1");
                    JSONObject jsonobjAudio = jsonobjExt.getJSONObject("audio");
                    int audioEnable = jsonobjAudio.getInt("enable");
                    JSONObject jsonobjVideo = jsonobjExt.getJSONObject("video");
                    int bitrate = jsonobjVideo.getInt("bitrate");
                    String bitratectr = jsonobjVideo.getString("bitratectr");
                    // This local variable hides the static compression field, so parsing here
                    // leaves that field unchanged.
                    String compression = jsonobjVideo.getString("compression");
                    int enableVideo = jsonobjVideo.getInt("enable");
                    int fps = jsonobjVideo.getInt("fps");
                    int gop = jsonobjVideo.getInt("gop");
                    int imagequality = jsonobjVideo.getInt("imagequality");
                    JSONObject jsonobjresolution = jsonobjVideo.getJSONObject("resolution");
                    int h = jsonobjresolution.getInt("h");
                    int w = jsonobjresolution.getInt("w");

                    int channel = jsonobj2.getInt("channel");
                    JSONObject jsonobjMain = jsonobj2.getJSONObject("mainstream");
                    JSONObject audioMain = jsonobjMain.getJSONObject("audio");
                    int enableaudiomain = audioMain.getInt("enable");
                    JSONObject videoMain = jsonobjMain.getJSONObject("video");
                    int bitratemain = videoMain.getInt("bitrate");
                    String bitratectrmain = videoMain.getString("bitratectr");
                    String compressionmain = videoMain.getString("compression");
                    int enablevideomain = videoMain.getInt("enable");
                    int fpsmain = videoMain.getInt("fps");
                    int gopmain = videoMain.getInt("gop");
                    int imagequalitymain = videoMain.getInt("imagequality");
                    JSONObject jsonobjresolutionmain = videoMain.getJSONObject("resolution");
                    int hmain = jsonobjresolutionmain.getInt("h");
                    int wmain = jsonobjresolutionmain.getInt("w");
                    // Resolution beans take height before width, and each VideoBean takes bitrate,
                    // bitratectr, compression, enable, fps, gop, image quality and resolution in
                    // that order.
                    encodeCfgBeanList.add(new EncodeCfg.EncodeCfgBean(new EncodeCfg.EncodeCfgBean.ExtStream1Bean(
                            new EncodeCfg.EncodeCfgBean.ExtStream1Bean.AudioBean(audioEnable),
                            new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean(bitrate, bitratectr, compression, enableVideo, fps, gop, imagequality,
                                    new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean(h, w))), channel, new EncodeCfg.EncodeCfgBean.MainstreamBean(
                            new EncodeCfg.EncodeCfgBean.MainstreamBean.AudioBeanX(enableaudiomain), new EncodeCfg.EncodeCfgBean.MainstreamBean.VideoBeanX(bitratemain,
                            bitratectrmain, compressionmain, enablevideomain, fpsmain, gopmain, imagequalitymain, new EncodeCfg.EncodeCfgBean.MainstreamBean.VideoBeanX
                            .ResolutionBeanX(hmain, wmain)))));

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // As with the camera list, a failure on any entry returns null and drops the
                // entries already parsed.
                encodeCfgBeanList = null;
            }

        } else {
            return null;
        }

        return encodeCfgBeanList;
    }

    /**
     * 图像编码设置能力级
     *
     * @param json
     * @return
     */
    public static List<EncodeAbilityBean> getEncodeAbilityBeenList(String json) {

        if (json != null) {
            try {
                // The list is made before parsing begins, so after a parse failure the method
                // returns an empty list rather than null and the size log below still works.
                encodeAbilityBeenList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(json);
                JSONObject jsonObject1 = jsonObject.getJSONObject("Ability");
                JSONObject jsonObjectExt = jsonObject1.getJSONObject("ExtStream");
                // The "Ability" object must hold both "ExtStream" and "mainstream", each with
                // bitratectr, fps, gop and imagequality arrays, a single compression string and a
                // resolution array.
                JSONArray bitratectrArray = jsonObjectExt.getJSONArray("bitratectr");
                List<String> listbitratectr = new ArrayList<>();
                for (int i = 0; i < bitratectrArray.length(); i++) {
                    String ss = bitratectrArray.getString(i);
                    listbitratectr.add(ss);
                }
                String compression = jsonObjectExt.getString("compression");
                List<String> listcompression = new ArrayList<>();
                // Compression arrives as one string and is wrapped in a one element list to match
                // the list shape of the other options.
                listcompression.add(compression);
                JSONArray fpsArray = jsonObjectExt.getJSONArray("fps");
                List<Integer> listfps = new ArrayList<>();
                for (int i = 0; i < fpsArray.length(); i++) {
                    int ss = fpsArray.getInt(i);
                    listfps.add(ss);
                }
                JSONArray gopArray = jsonObjectExt.getJSONArray("gop");
                List<Integer> listgop = new ArrayList<>();
                for (int i = 0; i < gopArray.length(); i++) {
                    int ss = gopArray.getInt(i);
                    listgop.add(ss);
                }
                JSONArray imagequalityArray = jsonObjectExt.getJSONArray("imagequality");
                List<Integer> listimagequality = new ArrayList<>();
                for (int i = 0; i < imagequalityArray.length(); i++) {
                    int ss = imagequalityArray.getInt(i);
                    listimagequality.add(ss);
                }
                List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> list = new ArrayList<>();
                JSONArray resolutionArray = jsonObjectExt.getJSONArray("resolution");
                for (int i = 0; i < resolutionArray.length(); i++) {
                    JSONObject jsobjResolution = resolutionArray.getJSONObject(i);
                    int h = jsobjResolution.getInt("h");
                    int w = jsobjResolution.getInt("w");
                    list.add(new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean(h, w));

                }
                JSONObject jsonObjectmain = jsonObject1.getJSONObject("mainstream");
                JSONArray bitratectrArraymain = jsonObjectmain.getJSONArray("bitratectr");
                List<String> listbitratectrmain = new ArrayList<>();
                for (int i = 0; i < bitratectrArraymain.length(); i++) {
                    String ss = bitratectrArraymain.getString(i);
                    listbitratectrmain.add(ss);
                }
                String compressionmain = jsonObjectmain.getString("compression");
                List<String> listcompressionmain = new ArrayList<>();
                listcompressionmain.add(compressionmain);
                JSONArray fpsArraymain = jsonObjectmain.getJSONArray("fps");
                List<Integer> listfpsmain = new ArrayList<>();
                for (int i = 0; i < fpsArraymain.length(); i++) {
                    int ss = fpsArraymain.getInt(i);
                    listfpsmain.add(ss);
                }
                JSONArray gopArraymain = jsonObjectmain.getJSONArray("gop");
                List<Integer> listgopmain = new ArrayList<>();
                for (int i = 0; i < gopArraymain.length(); i++) {
                    int ss = gopArraymain.getInt(i);
                    listgopmain.add(ss);
                }
                JSONArray imagequalityArraymain = jsonObjectmain.getJSONArray("imagequality");
                List<Integer> listimagequalitymain = new ArrayList<>();
                for (int i = 0; i < imagequalityArraymain.length(); i++) {
                    int ss = imagequalityArraymain.getInt(i);
                    listimagequalitymain.add(ss);
                }
                // Main stream resolutions reuse the same ResolutionBean type as the extra stream,
                // again taking height before width.
                List<EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean> listmain = new ArrayList<>();
                JSONArray resolutionArraymain = jsonObjectmain.getJSONArray("resolution");
                for (int i = 0; i < resolutionArraymain.length(); i++) {
                    JSONObject jsobjResolutionmain = resolutionArraymain.getJSONObject(i);
                    int h = jsobjResolutionmain.getInt("h");
                    int w = jsobjResolutionmain.getInt("w");
                    listmain.add(new EncodeCfg.EncodeCfgBean.ExtStream1Bean.VideoBean.ResolutionBean(h, w));

                }
                // Holds at most one bean, pairing the extra stream options with the main stream
                // options.
                encodeAbilityBeenList.add(new EncodeAbilityBean(new JgExtStreamBean(listcompression, listbitratectr, listfps, listgop, listimagequality, list),
                        new JgMAinExtStreamBean(listcompressionmain, listbitratectrmain, listfpsmain, listgopmain, listimagequalitymain, listmain)));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("DemoLog", "getEncodeAbilityBeenList: 解析能力及" + encodeAbilityBeenList.size());

        } else {
            return null;
        }
        return encodeAbilityBeenList;
    }
    /**
     * 解析报警图片信息列表
     * @param jsonString
     * @return
     */
    public  static List<WarnImageInfo> getListPersonByArray(String jsonString) {
        // The input must be a top level JSON array; each element becomes one image info entry.
        List<WarnImageInfo> personList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            Log.e("warnimage.json",jsonArray.length()+"长度");
            for (int i = 0; i< jsonArray.length(); i++) {
                // The cast fails for an element that is not an object; the broad catch below turns
                // that, and any parse error, into a null result.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // optInt and optString give 0 and an empty string for missing keys, so absent
                // fields never stop parsing the way getInt would.
                personList.add(new WarnImageInfo(jsonObject.optInt("channelid"),jsonObject.optString("datatime"),jsonObject.optString("detail"),
                        jsonObject.optString("deviceid"),jsonObject.optInt("domain"),jsonObject.optInt("id"),jsonObject.optString("imgpath"),
                        jsonObject.optInt("type")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            personList = null;
        }
        return personList;
    }

}
