/*
 * A singleton whose d casts each value to VoiceState and forwards it to LinkService.eventFlow.k,
 * returning E1.z_2.a.
 */
package app.link;

import com.cytetra.link.LinkService;

public final class VoiceStateSender implements g2.g_2 {
    public static final VoiceStateSender instance = new VoiceStateSender();

    @Override
    public final Object d(Object value, I1.d_2 continuation) {
        VoiceState voiceState = (VoiceState) value;
        LinkService.eventFlow.k(voiceState);
        return E1.z_2.a;
    }
}
