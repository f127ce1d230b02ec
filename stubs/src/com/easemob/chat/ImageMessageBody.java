// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.ImageMessageBody.
package com.easemob.chat;

import java.io.File;

/**
 * A picture message: the image file.
 */
public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }
}
