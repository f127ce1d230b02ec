// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.FileMessageBody.
package com.easemob.chat;

import java.io.File;

/**
 * A message body that is a file on this device (voice recording, picture). Sender and receiver
 * share the process, so the receiver reads the same local file.
 */
public abstract class FileMessageBody extends MessageBody {
    private final String localUrl;

    FileMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
