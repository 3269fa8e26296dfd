/*
 * Builds an ad configuration object from JSON and writes one back. parseAdConfigObject picks the
 * provider from "client" and picks the config shape from whether a single URL is given. It hands
 * nested pieces to the injected mappers: the SDK and DAI settings mappers, AdJsonMapper for
 * schedule entries and RulesJsonParser for rules. VAST configs also pass through
 * readCommonSettings and then readAdMessages, which fill one shared builder. adConfigToJson
 * reverses the mapping by testing the concrete config type.
 */
package ads.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ads.model.AdProvider;
import ads.model.Caption;
import ima.ImaDaiConfig;
import ima.ImaScheduleConfig;
import ima.ImaTagConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import adconfig.AdConfig;
import adconfig.AdMessages;
import adconfig.AdRules;
import adconfig.CommonSettings;
import adconfig.OmidSettings;
import adconfig.VastAdConfig;
import adconfig.VastTagConfig;

public class AdsConfigJsonParser {

    /**
     * These four collaborators are final and are used by both the parse path and the write path.
     */
    public final DaiSettingsJsonMapper daiSettingsJson;
    public final SdkSettingsJsonMapper sdkSettingsJson;
    public final AdJsonMapper adJsonMapper;
    public final RulesJsonParser rulesJsonParser;

    public AdsConfigJsonParser(DaiSettingsJsonMapper daiSettingsJson,
                               SdkSettingsJsonMapper sdkSettingsJson,
                               AdJsonMapper adJsonMapper,
                               RulesJsonParser rulesJsonParser) {
        this.daiSettingsJson = daiSettingsJson;
        this.sdkSettingsJson = sdkSettingsJson;
        this.adJsonMapper = adJsonMapper;
        this.rulesJsonParser = rulesJsonParser;
    }

    public AdConfig parseAdConfig(String jsonData) throws JSONException {
        // Malformed text throws JSONException from the JSONObject constructor before any provider
        // logic runs.
        JSONObject jsonObj = new JSONObject(jsonData);
        return parseAdConfigObject(jsonObj);
    }

    public AdConfig parseAdConfigObject(JSONObject jsonObj) throws JSONException {
        AdConfig advertisingConfig = null;

        final String client = jsonObj.optString("client", null);
        final boolean isSingleTagUsed = jsonObj.has("tag");

        final Object schedule = jsonObj.has("schedule")
                ? jsonObj.get("schedule") : null;
        // Only a string "schedule" counts as a URL. An array or object schedule is treated as a
        // list of entries.
        final boolean isScheduleUrl = schedule != null && (schedule instanceof String);
        // A "tag" key or a string "schedule" selects the tag-style builders. For example,
        // {"schedule":[...]} with no "tag" selects the schedule-style builders.
        final boolean isSingleUrlUsed = isSingleTagUsed || isScheduleUrl;

        AdProvider provider;
        try {
            provider = AdProvider.parse(client);
        } catch (IllegalArgumentException ignored) {
            return null;
        }

        switch (provider) {
            case IMA: {
                if (isSingleUrlUsed) {
                    final ImaTagConfig.ImaTagConfigBuilder builder = new ImaTagConfig.ImaTagConfigBuilder();
                    if (jsonObj.has("imaSdkSettings")) {
                        JSONObject ima3SettingsJson = jsonObj.getJSONObject("imaSdkSettings");
                        builder.setImaSdkSettings(sdkSettingsJson.parse(ima3SettingsJson));
                    }
                    // The IMA tag builder takes its URL from the "tag" key, and optString yields
                    // null when that key is absent.
                    builder.tag = jsonObj.optString("tag", null);
                    advertisingConfig = builder.build();

                } else {
                    final ImaScheduleConfig.ImaScheduleConfigBuilder builder = new ImaScheduleConfig.ImaScheduleConfigBuilder();
                    if (jsonObj.has("imaSdkSettings")) {
                        JSONObject ima3SettingsJson = jsonObj.getJSONObject("imaSdkSettings");
                        builder.setImaSdkSettings(sdkSettingsJson.parse(ima3SettingsJson));
                    }
                    // The schedule stays null, not empty, when the key is missing.
                    List<Caption> adSchedule = jsonObj.has("schedule")
                            ? parseSchedule(jsonObj)
                            : null;
                    builder.schedule = adSchedule;
                    advertisingConfig = builder.build();
                }
                break;
            }
            // DAI configs ignore "tag" and "schedule". Each settings block is optional and is left
            // unset when its key is absent.
            case IMA_DAI: {
                final ImaDaiConfig.ImaDaiConfigBuilder builder = new ImaDaiConfig.ImaDaiConfigBuilder();

                if (jsonObj.has("imaDaiSettings")) {
                    JSONObject daiSettings = jsonObj.getJSONObject("imaDaiSettings");
                    builder.daiSettings = daiSettingsJson.parse(daiSettings);
                }

                if (jsonObj.has("imaSdkSettings")) {
                    JSONObject ima3SettingsJson = jsonObj.getJSONObject("imaSdkSettings");
                    builder.sdkSettings = sdkSettingsJson.parse(ima3SettingsJson);
                }

                advertisingConfig = builder.build();
                break;
            }
            case VAST: {
                if (isSingleUrlUsed) {
                    final VastTagConfig.VastTagConfigBuilder builder = new VastTagConfig.VastTagConfigBuilder();
                    readCommonSettings(jsonObj, builder);
                    String tag = jsonObj.optString("tag", null);
                    // A string "schedule" wins over "tag", so {"tag":"a","schedule":"b"}
                    // configures "b".
                    builder.setTag(isScheduleUrl ? jsonObj.getString("schedule") : tag);
                    advertisingConfig = builder.build();

                } else {
                    final VastAdConfig.VastAdConfigBuilder builder = new VastAdConfig.VastAdConfigBuilder();
                    readCommonSettings(jsonObj, builder);
                    List<Caption> adSchedule = jsonObj.has("schedule")
                            ? parseSchedule(jsonObj)
                            : null;
                    builder.setSchedule(adSchedule);
                    advertisingConfig = builder.build();
                }
                break;
            }
            // Reached only for provider values that have no case above.
            default:
                throw new RuntimeException("This should never happen, please determine why the AdvertisingConfig was " +
                        "null and write a bug story to fix it.");
        }

        return advertisingConfig;
    }

    /**
     * Accepts "schedule" either as an array of entries or as an object whose values are entries.
     * Object keys are dropped, and entries come out in the order the key iterator yields them. Any
     * other shape gives an empty list.
     */
    public final List<Caption> parseSchedule(JSONObject jsonObj) throws JSONException {
        List<Caption> adSchedule = new ArrayList<>();
        final JSONArray scheduleArray = jsonObj.optJSONArray("schedule");
        final JSONObject scheduleObject = jsonObj.optJSONObject("schedule");

        if (scheduleArray != null) {
            adSchedule.addAll(adJsonMapper.parseAdArray(scheduleArray));
        } else if (scheduleObject != null) {
            Iterator<String> iterator = scheduleObject.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                // Every value must be an object, and a non-object value throws JSONException.
                Caption ad = adJsonMapper.parseAdObject(scheduleObject.getJSONObject(key));
                adSchedule.add(ad);
            }
        }
        return adSchedule;
    }

    /**
     * Each absent key passes null to its setter rather than false or zero. Present keys go through
     * getters that throw JSONException on values that cannot be converted, and that exception
     * propagates out of parseAdConfigObject.
     */
    public final void readCommonSettings(JSONObject jsonObj, CommonSettings.CommonSettingsBuilder builder) throws JSONException {
        final String cueText = jsonObj.optString("cuetext", null);
        builder.setCueText(cueText);

        final String adPodMessage = jsonObj.optString("adpodmessage", null);
        builder.setAdPodMessage(adPodMessage);

        final Boolean vpaidControls = jsonObj.has("vpaidcontrols")
                ? jsonObj.getBoolean("vpaidcontrols") : null;
        builder.setVpaidControls(vpaidControls);

        final Integer requestTimeout = jsonObj.has("requestTimeout")
                ? jsonObj.getInt("requestTimeout") : null;
        builder.setRequestTimeout(requestTimeout);

        final Integer creativeTimeout = jsonObj.has("creativeTimeout")
                ? jsonObj.getInt("creativeTimeout") : null;
        builder.setCreativeTimeout(creativeTimeout);

        final Boolean conditionalAdOptOut = jsonObj.has("conditionaladoptout")
                ? jsonObj.getBoolean("conditionaladoptout") : null;
        builder.setConditionalAdOptOut(conditionalAdOptOut);

        final AdRules adRules = jsonObj.has("rules")
                ? rulesJsonParser.parseRulesObject(jsonObj.getJSONObject("rules")) : null;
        builder.setRules(adRules);

        // An OMID settings object is always built and set, even when neither OMID key is present.
        final OmidSettings.OmidSettingsBuilder omidSettingsBuilder = new OmidSettings.OmidSettingsBuilder();

        if (jsonObj.has("allowedOmidVendors")) {
            JSONArray omidVendorArrayJson = jsonObj.getJSONArray("allowedOmidVendors");

            List<String> omidAllowedVendors = new ArrayList<>();
            for (int i = 0; i < omidVendorArrayJson.length(); i++) {
                // Entries are cast, so a non-string vendor throws ClassCastException rather than
                // JSONException.
                omidAllowedVendors.add((String) omidVendorArrayJson.get(i));
            }

            omidSettingsBuilder.setAllowedOmidVendors(omidAllowedVendors);
        }

        if (jsonObj.has("omidSupport")) {
            final String omidSupport = jsonObj.getString("omidSupport");
            // The match is exact and case-sensitive: "auto" and "enabled" turn support on, and any
            // other string turns it off.
            boolean isOmidEnabled = omidSupport.equals("auto") || omidSupport.equals("enabled");
            omidSettingsBuilder.setOmidSupport(isOmidEnabled);
        }

        builder.setOmidSettings(omidSettingsBuilder.build());

        // readAdMessages finishes the same builder with the message and skip keys, so the call
        // must come after the fields above only if their order matters to the builder.
        readAdMessages(jsonObj, builder);
    }

    /**
     * Static because it uses no parser state. A missing "skipoffset" passes null.
     */
    public static void readAdMessages(JSONObject jsonObj, AdMessages.AdMessagesBuilder builder) throws JSONException {
        final String adMessage = jsonObj.optString("admessage", null);
        builder.setAdMessage(adMessage);

        final String skipMessage = jsonObj.optString("skipmessage", null);
        builder.setSkipMessage(skipMessage);

        final String skipText = jsonObj.optString("skiptext", null);
        builder.setSkipText(skipText);

        final Integer skipOffset = jsonObj.has("skipoffset")
                ? jsonObj.getInt("skipoffset") : null;
        builder.setSkipOffset(skipOffset);
    }

    /**
     * Writes the keys that readCommonSettings and readAdMessages read, under the same names.
     * putOpt drops nulls, so unset values and a null result from rulesToJson leave their keys out.
     */
    public final void writeCommonSettings(CommonSettings settings, JSONObject jsonObject) throws JSONException {
        jsonObject.putOpt("skiptext", settings.getSkipText());
        jsonObject.putOpt("skipmessage", settings.getSkipMessage());
        jsonObject.putOpt("skipoffset", settings.getSkipOffset());
        jsonObject.putOpt("admessage", settings.getAdMessage());
        jsonObject.putOpt("cuetext", settings.getCueText());
        jsonObject.putOpt("vpaidcontrols", settings.getVpaidControls());
        jsonObject.putOpt("adpodmessage", settings.getAdPodMessage());
        jsonObject.putOpt("requestTimeout", settings.getRequestTimeout());
        jsonObject.putOpt("creativeTimeout", settings.getCreativeTimeout());
        jsonObject.putOpt("conditionaladoptout", settings.getConditionalAdOptOut());
        jsonObject.putOpt("rules", rulesJsonParser.rulesToJson(settings.getRules()));
        jsonObject.putOpt("omidSupport", "disabled");
    }

    /**
     * A config of none of the tested types gets only the "client" key.
     */
    public JSONObject adConfigToJson(AdConfig adConfig) {
        final JSONObject json = new JSONObject();

        try {
            if (adConfig instanceof VastAdConfig) {
                final VastAdConfig vastConfig = (VastAdConfig) adConfig;
                json.putOpt("schedule", adJsonMapper.adListToJson(vastConfig.getSchedule()));
                writeCommonSettings(vastConfig, json);

            } else if (adConfig instanceof VastTagConfig) {
                final VastTagConfig vastConfig = (VastTagConfig) adConfig;
                // The tag goes under "schedule" as a string, which parseAdConfigObject reads back
                // as a single URL and routes to the VAST tag builder.
                json.putOpt("schedule", vastConfig.getTag());
                writeCommonSettings(vastConfig, json);

            } else if (adConfig instanceof ImaScheduleConfig) {
                final ImaScheduleConfig imaConfig = (ImaScheduleConfig) adConfig;
                json.putOpt("schedule", adJsonMapper.adListToJson(imaConfig.getSchedule()));
                if (imaConfig.imaSdkSettings != null) {
                    json.putOpt("imaSdkSettings", sdkSettingsJson.toJson(imaConfig.imaSdkSettings));
                }

            } else if (adConfig instanceof ImaTagConfig) {
                final ImaTagConfig imaConfig = (ImaTagConfig) adConfig;
                json.putOpt("tag", imaConfig.tag);
                if (imaConfig.imaSdkSettings != null) {
                    json.putOpt("imaSdkSettings", sdkSettingsJson.toJson(imaConfig.imaSdkSettings));
                }

            } else if (adConfig instanceof ImaDaiConfig) {
                final ImaDaiConfig imaConfig = (ImaDaiConfig) adConfig;
                if (imaConfig.daiSettings != null) {
                    json.putOpt("imaDaiSettings", daiSettingsJson.toJson(imaConfig.daiSettings));
                }
                if (imaConfig.sdkSettings != null) {
                    json.putOpt("imaSdkSettings", sdkSettingsJson.toJson(imaConfig.sdkSettings));
                }
            }

            // Written after the type-specific keys. A JSONException anywhere in the block makes
            // the method return null rather than a partial object.
            json.put("client", adConfig.getProvider().toString());

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

}
