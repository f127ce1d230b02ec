// Stand-in for the Easemob chat SDK 2.x class com.easemob.chat.MessageBody.
package com.easemob.chat;

/**
 * The content of an EMMessage: text, voice or image.
 */
public abstract class MessageBody {
}
