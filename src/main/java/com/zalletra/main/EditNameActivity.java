/*
 * Lets a member change their nickname. The screen opens with the current name from the launching
 * intent and checks the trimmed input locally. It then sends the name to the account server on a
 * background task. Only an exact success reply leads to a matching profile update in the community
 * SDK. When that update completes, the name is saved to the stored "user" property, the static
 * name holders in FusionFragment and AmendDataActivity are updated, AmendDataActivity is started
 * and this screen closes. The result field carries the server reply from the background step to
 * the post step.
 */
package com.zalletra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.zalletra.fragment.FusionFragment;
import com.zalletra.task.MyAsyncTask;
import com.zalletra.utils.AbDialogUtil;
import com.zalletra.utils.DialogProgressHelper;
import com.zalletra.utils.FormatCheckUtils;
import com.zalletra.utils.HttpsHelper;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.StoreUtils;

public class EditNameActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private ImageButton main_top_left;
    private TextView tv_queren;
    private EditText et_NameId;
    /**
     * Raw server reply, written in doInBack and read in postTask of the same task; an empty string
     * leads to no message at all.
     */
    private String result;
    /**
     * Member id from stored properties; it goes into the request query and into both the id and
     * the name of the community user.
     */
    private String memberId;
    private int tabNum = 4;
    /**
     * Name passed by the caller under the "name" extra; it is used only to pre-fill the input
     * field.
     */
    private String oldName;
    private DialogProgressHelper dialogProgressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        setContentView(R.layout.edit_name_layout);
        mContext = this;
        memberId = StoreUtils.getProperty(this, "KEY_REG_NUMBER");//获取登录人的ID号
        oldName = getIntent().getStringExtra("name");
        tabNum = getIntent().getIntExtra("currentItem", 4);
        // Runs after oldName is read so the field opens pre-filled, and before initClick so the
        // views exist when listeners are attached.
        initfind();
        initClick();
    }

    private void initfind() {
        main_top_left = (ImageButton) findViewById(R.id.main_top_left);
        tv_queren = (TextView) findViewById(R.id.tv_queren);
        et_NameId = (EditText) findViewById(R.id.et_NameId);
        et_NameId.setText(oldName);
    }

    private void initClick() {
        main_top_left.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //添加百度统计相关代码(统计用户使用时间)
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //添加百度统计相关代码(统计用户使用时间)
        StatService.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left:
                finish();
                break;
            case R.id.tv_queren:
                // Input is trimmed, so a name of only spaces counts as empty; for example "  Lily
                // " becomes "Lily", the same value that is later sent and stored.
                String commentStr = et_NameId.getText().toString().trim();
                if (TextUtils.isEmpty(commentStr)) {
                    Toast.makeText(this, "请输入你的名字方便同学们快速找到你", Toast.LENGTH_SHORT).show();

                } else {
                    // Non-empty input must also pass FormatCheckUtils.isName; on failure the error
                    // is shown on the field and no request is made.
                    if (!FormatCheckUtils.isName(commentStr)) {
                        et_NameId.setError(getResources().getString(R.string.format_error_chinese));
                        et_NameId.requestFocus();
                        return;
                    }
                    getDataUpNick();
                }
                break;
        }
    }

    private void getDataUpNick() {
        // The query is joined by plain string concatenation from memberId and the trimmed field
        // text as it stands at the moment of the tap.
        final String url = ServiceUtils.SERVICE_ADDR + "V2/updateNickName.do?memberId="
                + memberId +
                "&newNickName=" + et_NameId.getText().toString().trim();
        new MyAsyncTask() {
            @Override
            public void preTask() {
                // The progress dialog opens before the request, and postTask closes it before
                // looking at the reply.
                dialogProgressHelper = AbDialogUtil.showProcessDialog(mContext, null);
            }


            @Override
            public void doInBack() {
                result = HttpsHelper.requestHTTPSPage(mContext, url, ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT);
            }

            @Override
            public void postTask() {
                AbDialogUtil.closeProcessDialog(dialogProgressHelper);
                // Replies are matched as whole strings: {"code":"0"} means success, {"code":"1"}
                // or "error": "1" shows the failure toast, and any other text gives no feedback.
                if (!result.equals("")) {
                    if (result.equals("{\"code\":\"0\"}")) {
                        String stringName = et_NameId.getText().toString().trim();
                        final CommunitySDK sdk = CommunityFactory.getCommSDK(EditNameActivity.this);
                        CommUser user = new CommUser();
                        user.source = Source.SELF_ACCOUNT; /*** 用户的来源类型*/
                        // The community name joins the nickname and member id with an underscore,
                        // so "Lily" for member 1024 becomes "Lily_1024".
                        user.name = stringName + "_" + memberId;
                        user.id = memberId;
                        sdk.updateUserProfile(user, new Listeners.CommListener() {
                            @Override
                            public void onStart() {
                                // 不要处理
                            }

                            @Override
                            public void onComplete(Response response) {
                                Toast.makeText(EditNameActivity.this, "修改昵称成功", Toast.LENGTH_SHORT).show();
                                // The stored "user" property gets the plain nickname, without the
                                // member id suffix used for the community name.
                                StoreUtils.setProperty(EditNameActivity.this, "user", et_NameId.getText().toString().trim());
                                // AmendDataActivity is started and both name holders are updated
                                // before this screen finishes.
                                Intent intent = new Intent(EditNameActivity.this, AmendDataActivity.class);
                                startActivity(intent);
                                FusionFragment.updateName("" + et_NameId.getText().toString().trim());
                                AmendDataActivity.updateName("" + et_NameId.getText().toString().trim());
                                finish();
                            }
                        });
                    }
                    if (result.equals("\"error\": \"1\"")) {
                        Toast.makeText(EditNameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                    }
                    if (result.equals("{\"code\":\"1\"}")) {
                        Toast.makeText(EditNameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard when a press lands where no view consumes it, provided some view
        // has focus and is attached to a window; the event then continues to the default handling.
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (getCurrentFocus() != null)
                if (getCurrentFocus().getWindowToken() != null)
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }
}
