// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.VoiceMessageBody.
package com.easemob.chat;

import java.io.File;

/**
 * A recorded voice message: the sound file and its length in seconds.
 */
public class VoiceMessageBody extends FileMessageBody {
    private final int length;

    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
