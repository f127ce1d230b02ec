package com.zalletra.adapters;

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
public class StudentMsgAdapter extends BaseAdapter {
  public StudentMsgAdapter(Context c, ArrayList<HomeWorkWeiBean> list) {}
  public int getCount() { return 0; }
  public Object getItem(int i) { return null; }
  public long getItemId(int i) { return i; }
  public View getView(int i, View v, ViewGroup g) { return v; }
}
