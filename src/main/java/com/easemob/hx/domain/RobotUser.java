package com.easemob.hx.domain;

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
public class RobotUser {
}