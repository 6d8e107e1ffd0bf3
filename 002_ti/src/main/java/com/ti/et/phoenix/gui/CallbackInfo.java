/*
 * Pairs a handler number with its callback data as two public int fields.
 */
package com.ti.et.phoenix.gui;

public class CallbackInfo
{
   public int handler = 0;
   public int callbackData = 0;

   public CallbackInfo(int callback, int callbackData)
   {
      this.handler = callback;
      this.callbackData = callbackData;
   }

}
