/*
 * Three distinct integer codes, 1001 to 1003, shared as message identifiers.
 */
package com.sz9091.android.ggphysics.config;

public  class MsgWhatConstant {
  public static   final  int  GOTO_NEXT_MSGWHAT=1001;
    public static   final  int  RIGHT_MSGWHAT=1002;
    public static   final  int  ERROR_MSGWHAT=1003;
}
