package com.easefun.polyvsdk.video;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.util.*;
import android.graphics.*;
import java.util.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import com.zalletra.bean.*;
import com.easemob.*;
import com.easemob.chat.*;
import java.io.Serializable;
import java.io.File;

/* SKELETON: to be written for real */
public class MediaController extends FrameLayout {
  public MediaController(Context c, boolean isLocal, String vid, String coverUrl, String title, String subTitle, String level) { super(c); }
  public void setAnchorView(View v) {  }
  public void setOnBoardChangeListener(OnBoardChangeListener l) {  }
  public void setOnVideoChangeListener(OnVideoChangeListener l) {  }
  public interface OnBoardChangeListener {
    void onPortrait();
    void onLandscape();
  }
  public interface OnVideoChangeListener {
    void onVideoChange(int layout);
  }
}