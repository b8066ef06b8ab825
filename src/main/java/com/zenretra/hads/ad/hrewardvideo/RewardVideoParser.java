/*
 * Turns the encrypted reply body into a RewardVideoBean. The text is decrypted and parsed as JSON,
 * the top-level code and message are read, and then fields and string lists are copied from the
 * nested data object and from its optional track object, with key names taken from AdKeys. Any
 * exception stops the copying and is only printed, so the caller gets a bean that may be only
 * partly filled. HadsController passes this parser to EventReporter.post.
 */
package com.zenretra.hads.ad.hrewardvideo;

import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.common.data.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardVideoParser extends BaseParser<RewardVideoBean> {
    @Override
    public final Object parse(Object data) {
        // Created before the try block, so it is still returned when decryption or parsing throws.
        RewardVideoBean reward = new RewardVideoBean();
        try {
            // A null data throws here, and the bean is then returned with nothing set.
            String json = CryptoUtils.decrypt(data.toString());
            JSONObject result = new JSONObject(String.valueOf(json));
            // Code and message come from the top level before the data object is required, so they
            // are kept even when a reply lacks that object.
            reward.code = optInt(result, new String(AdKeys.CODE));
            reward.message = optString(result, new String(AdKeys.MESSAGE));
            // getJSONObject throws when the key is missing or does not hold an object; code and
            // message stay set but no ad field is read. For example, a reply with code 200 and no
            // data object reaches onSuccess with no video URL and ends in the "video url error"
            // callback.
            JSONObject adJson = result.getJSONObject(new String(AdKeys.DATA));
            reward.adId = optString(adJson, new String(AdKeys.FIRST_TEXT));
            // Each list key is optional: its array is read only when the key is present, and its
            // elements are appended in order. A key that is present but not an array makes
            // getJSONArray throw, which skips every field read after it.
            if (adJson.has(new String(AdKeys.CACHED_REPORT_URLS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.CACHED_REPORT_URLS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.cachedReportUrls.add(vs.getString(i));
                }
            }
            reward.title = this.optString(adJson, new String(AdKeys.SECOND_TEXT));
            // Every list block below follows the same read-if-present pattern, so the order of
            // these blocks decides which fields survive a malformed entry.
            if (adJson.has(new String(AdKeys.FIRST_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.FIRST_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.firstItems.add(vs.getString(i));
                }
            }
            if (adJson.has(new String(AdKeys.SECOND_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.SECOND_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.secondItems.add(vs.getString(i));
                }
            }
            if (adJson.has(new String(AdKeys.THIRD_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.THIRD_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.thirdItems.add(vs.getString(i));
                }
            }

            if (adJson.has(new String(AdKeys.FOURTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.FOURTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.fourthItems.add(vs.getString(i));
                }
            }

            reward.html = this.optValue(adJson, new String(AdKeys.FIRST_VALUE));
            if (adJson.has(new String(AdKeys.FIFTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.FIFTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.fifthItems.add(vs.getString(i));
                }
            }

            reward.title = optString(adJson, new String(AdKeys.SECOND_TEXT));
            reward.description = optString(adJson, new String(AdKeys.THIRD_TEXT));
            reward.creativeType = optInt(adJson, new String(AdKeys.FIRST_NUMBER));
            reward.videoDuration = optInt(adJson, new String(AdKeys.SECOND_NUMBER));
            // Read after several optional arrays, yet HadsController needs this field before it
            // will download. A malformed array earlier in the reply therefore leaves it unset and
            // makes the load fail.
            reward.videoUrl = optString(adJson, new String(AdKeys.VIDEO_URL));
            reward.orientation = optValue(adJson, new String(AdKeys.SECOND_VALUE));
            reward.sourceType = optString(adJson, new String(AdKeys.SOURCE_TYPE));
            reward.subtitle = optString(adJson, new String(AdKeys.FOURTH_TEXT));
            reward.landingUrl = optString(adJson, new String(AdKeys.FIFTH_TEXT));
            reward.deepLink = optString(adJson, new String(AdKeys.SIXTH_TEXT));
            // This key is a literal string rather than an AdKeys entry, so the reply must use
            // exactly this spelling for the value to be read.
            reward.hxMediaFlag = optString(adJson, "hxMediaFalg");
            reward.packageName = optString(adJson, new String(AdKeys.SEVENTH_TEXT));

            // These list blocks come after the text fields above, so a bad array here no longer
            // affects the video URL or the other text fields already copied.
            if (adJson.has(new String(AdKeys.SIXTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.SIXTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.sixthItems.add(vs.getString(i));
                }
            }
            if (adJson.has(new String(AdKeys.SEVENTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.SEVENTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.seventhItems.add(vs.getString(i));
                }
            }

            // Icon URL and mute are read between list blocks, so they are lost if any earlier
            // array is malformed.
            reward.iconUrl = optString(adJson, new String(AdKeys.EIGHTH_TEXT));
            reward.mute = optValue(adJson, new String(AdKeys.THIRD_VALUE));

            if (adJson.has(new String(AdKeys.EIGHTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.EIGHTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.eighthItems.add(vs.getString(i));
                }
            }

            if (adJson.has(new String(AdKeys.NINTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.NINTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.ninthItems.add(vs.getString(i));
                }
            }

            if (adJson.has(new String(AdKeys.TENTH_ITEMS))) {
                JSONArray vs = adJson.getJSONArray(new String(AdKeys.TENTH_ITEMS));
                for (int i = 0; i < vs.length(); i++) {
                    reward.tenthItems.add(vs.getString(i));
                }
            }
            // The last plain field before the tracking data, so only a failure in the tracking
            // block can still follow it.
            reward.endCardHtml = optString(adJson, new String(AdKeys.NINTH_TEXT));

            // Tracking lists are filled only when the data object contains the track object;
            // without it, none of the tracking lists on the bean receive entries.
            if (adJson.has(new String(AdKeys.TRACK))) {
                JSONObject track = adJson.getJSONObject(new String(AdKeys.TRACK));
                // Each tracking array feeds its own list on the bean, in the order of these
                // blocks, so a non-array value under one key stops the tracking lists that follow
                // it.
                if (track.has(new String(AdKeys.FIRST_TRACK_URLS)) && track.has(new String(AdKeys.FIRST_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.FIRST_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.showUrls.add(vs.getString(i));
                    }
                }
                if (track.has(new String(AdKeys.SECOND_TRACK_URLS)) && track.has(new String(AdKeys.SECOND_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.SECOND_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.exposeUrls.add(vs.getString(i));
                    }
                }
                if (track.has(new String(AdKeys.THIRD_TRACK_URLS)) && track.has(new String(AdKeys.THIRD_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.THIRD_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.clickUrls.add(vs.getString(i));
                    }
                }
                if (track.has(new String(AdKeys.FOURTH_TRACK_URLS)) && track.has(new String(AdKeys.FOURTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.FOURTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.closeUrls.add(vs.getString(i));
                    }
                }
                if (track.has(new String(AdKeys.FIFTH_TRACK_URLS)) && track.has(new String(AdKeys.FIFTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.FIFTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.completeUrls.add(vs.getString(i));
                    }
                }
                if (track.has(new String(AdKeys.SIXTH_TRACK_URLS)) && track.has(new String(AdKeys.SIXTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.SIXTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.endUrls.add(vs.getString(i));
                    }
                }

                if (track.has(new String(AdKeys.SEVENTH_TRACK_URLS)) && track.has(new String(AdKeys.SEVENTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.SEVENTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.videoClickUrls.add(vs.getString(i));
                    }
                }
                if (track.has(new String(AdKeys.EIGHTH_TRACK_URLS)) && track.has(new String(AdKeys.EIGHTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.EIGHTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.videoStartUrls.add(vs.getString(i));
                    }
                }

                if (track.has(new String(AdKeys.NINTH_TRACK_URLS)) && track.has(new String(AdKeys.NINTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.NINTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.videoMidUrls.add(vs.getString(i));
                    }
                }

                // The quarter-point lists are read like the others, and nothing here depends on
                // the lists read before them.
                if (track.has(new String(AdKeys.TENTH_TRACK_URLS)) && track.has(new String(AdKeys.TENTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.TENTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.firstQuarterUrls.add(vs.getString(i));
                    }
                }

                if (track.has(new String(AdKeys.ELEVENTH_TRACK_URLS)) && track.has(new String(AdKeys.ELEVENTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.ELEVENTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.thirdQuarterUrls.add(vs.getString(i));
                    }
                }

                // The final block, so a failure here affects only this list.
                if (track.has(new String(AdKeys.TWELFTH_TRACK_URLS)) && track.has(new String(AdKeys.TWELFTH_TRACK_URLS))) {
                    JSONArray vs = track.getJSONArray(new String(AdKeys.TWELFTH_TRACK_URLS));
                    for (int i = 0; i < vs.length(); i++) {
                        reward.twelfthTrackUrls.add(vs.getString(i));
                    }
                }
            }

        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller can tell a partial parse only
            // by the fields left unset.
            e.printStackTrace();
        }
        // Returned in every case, including after an exception, so the error path in onSuccess is
        // decided by the code and video URL that were read.
        return reward;
    }
}
