/*
 * Binds a list of timeline posts to list rows, showing each post's images, author, type, category
 * tag, time, and praise and comment counts. getView fills a recycled row through a ViewHolder and
 * installs click handlers that read the shared mList by position. Tapping an image opens a
 * full-screen viewer through gotoImgShow. Tapping the praise button flips the post's local praise
 * state and count at once, then sends a save request through zanGetServes or a delete request
 * through cancelZan. The member id given at construction is sent as memberId in both praise
 * requests.
 */
package com.zalletra.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalletra.bean.FusionImgListEntity;
import com.zalletra.bean.FusionZanResBean;
import com.zalletra.bean.FusionlistBean;
import com.zalletra.main.ImageScalShowActivity;
import com.zalletra.main.ImageScalShowActivityPad;
import com.zalletra.main.R;
import com.zalletra.utils.JsonUtil;
import com.zalletra.utils.ServiceUtils;
import com.zalletra.utils.Utils;
import com.zalletra.view.MyGridView;
import com.zalletra.view.PrototypeImageView;

import java.util.ArrayList;
import java.util.List;

public class FusionAdapterSon extends BaseAdapter {
    /**
     * Backing rows, kept by the caller's reference; the praise handler writes the count and flag
     * back into these same entries, so the new values survive row recycling.
     */
    private List<FusionlistBean.DataEntity.ResultListEntity> mList;
    private Context mContext;
    private String regNumber;
    /**
     * Set by gotoImgShow to the tapped post's image list just before it is packed into the intent.
     */
    private List<FusionImgListEntity> imgList = new ArrayList<>();
    /**
     * Fetched once at construction and compared with the first ten characters of each createDate,
     * so the today check always uses the day the adapter was built.
     */
    private String dataString;
    /**
     * Shared by the single-image view and the avatar: cached in memory and on disk, and decoded as
     * RGB_565, which takes two bytes per pixel instead of four and has no alpha.
     */
    DisplayImageOptions options;

    public FusionAdapterSon( List<FusionlistBean.DataEntity.ResultListEntity> mList, Context context, String regNumber) {
        this.mList = mList;
        this.mContext = context;
        this.regNumber = regNumber;
     options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        dataString = Utils.getNowData();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder ;
                // A new row is inflated and its child views looked up once, while a recycled row
                // gets its ViewHolder back through the tag. Because of this, every branch below
                // must set visibility and text explicitly, or values from an earlier post stay on
                // screen.
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Passing false for attach leaves adding the row to the list view itself.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.fusionlist_item, null, false);
                    holder.mygridview = (MyGridView) convertView.findViewById(R.id.mygridview);
                    holder.tv_time_mouth = (TextView) convertView.findViewById(R.id.tv_time_mouth);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                    holder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
                    holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                    holder.view_white_xian1 = convertView.findViewById(R.id.view_white_xian1);
                    holder.view_white_xian2 = convertView.findViewById(R.id.view_white_xian2);
                    holder.img_zan = (Button) convertView.findViewById(R.id.img_zan);
                    holder.img_type_zuopin = (ImageView) convertView.findViewById(R.id.img_type_zuopin);
                    holder.img_type_fusion = (ImageView) convertView.findViewById(R.id.img_type_fusion);
                    //只有一张图片时显示的
                    holder.img_only_one = (ImageView) convertView.findViewById(R.id.img_only_one);
                    holder.image_head = (PrototypeImageView) convertView.findViewById(R.id.image_head);
                    holder.rel_pinglun = (RelativeLayout) convertView.findViewById(R.id.rel_pinglun);
                    holder.rel_zan = (RelativeLayout) convertView.findViewById(R.id.rel_zan);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The image count picks the layout: more than one image uses the grid, exactly one
                // uses img_only_one, and none or a null list hides both.
                if (mList.get(position).getImgList() != null && mList.get(position).getImgList().size() > 1) {
                    //多张图片是显示
                    holder.mygridview.setVisibility(View.VISIBLE);
                    holder.img_only_one.setVisibility(View.GONE);
                    if (holder.mygridview != null) {
                        // A fresh grid adapter is built on each bind, because a recycled grid may
                        // still hold another post's images.
                        FusionMyGridViewAdapter gridViewAdapter = new FusionMyGridViewAdapter(mContext, mList.get(position).getImgList());
                        holder.mygridview.setAdapter(gridViewAdapter);
                        // The grid's index pos is passed on as the image index, so tapping the
                        // third cell opens the viewer at index 2.
                        holder.mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                gotoImgShow(position, pos);
                            }
                        });
                    }
                } else if (mList.get(position).getImgList() != null && mList.get(position).getImgList().size() == 1) {
                    //只有一张图片的时候显示
                    holder.img_only_one.setVisibility(View.VISIBLE);
                    holder.img_only_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //只有一张图片时点击跳转
                            gotoImgShow(position, 0);
                        }
                    });
                    holder.mygridview.setVisibility(View.GONE);
                    // Only the first image's URL is loaded, using the shared options.
                    ImageLoader.getInstance().displayImage(mList.get(position).getImgList().get(0).getTimelineImgUrl(), holder.img_only_one,options);
                } else {
                    //没有图片时都不显示
                    holder.img_only_one.setVisibility(View.GONE);
                    holder.mygridview.setVisibility(View.GONE);
                }
                // Decides which of the two line views show. A single-row list hides both. In a
                // three-row list, row 0 hides view_white_xian1 and shows view_white_xian2, row 2
                // does the reverse, and row 1 shows both.
                if (mList.size() == 1) {
                    holder.view_white_xian1.setVisibility(View.INVISIBLE);
                    holder.view_white_xian2.setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    holder.view_white_xian1.setVisibility(View.INVISIBLE);
                    holder.view_white_xian2.setVisibility(View.VISIBLE);
                } else if (position == (mList.size() - 1)) {
                    holder.view_white_xian2.setVisibility(View.INVISIBLE);
                    holder.view_white_xian1.setVisibility(View.VISIBLE);
                } else {
                    holder.view_white_xian2.setVisibility(View.VISIBLE);
                    holder.view_white_xian1.setVisibility(View.VISIBLE);
                }
                // Final copy so the click listener below can reach this row's views.
                final ViewHolder finalHolder = holder;
                holder.rel_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pingLun(position);
                    }
                });
                //判断是否点过赞,赞状态
                if ("N".equals(mList.get(position).getIsPraise())) {
                    // Only the exact value "N" clears the button; any other value, null included,
                    // marks it as praised.
                    holder.img_zan.setSelected(false);
                } else {
                    holder.img_zan.setSelected(true);
                }
                // The listener checks the button's selected state at click time rather than the
                // post's flag, then updates the label, count and flag locally without waiting for
                // the request. For a count of 4, tapping an unselected button sends a save request
                // and shows 5; tapping again sends a delete request and shows 4.
                holder.img_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalHolder.img_zan.isSelected()) {
                            cancelZan(position);
                            finalHolder.img_zan.setSelected(false);
                            finalHolder.img_zan.setText(mList.get(position).getPraiseNum() - 1 + "");
                            mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() - 1);
                            mList.get(position).setIsPraise("N");
                        } else {
                            zanGetServes(position);
                            finalHolder.img_zan.setSelected(true);
                            finalHolder.img_zan.setText(mList.get(position).getPraiseNum() + 1 + "");
                            mList.get(position).setPraiseNum(mList.get(position).getPraiseNum() + 1);
                            mList.get(position).setIsPraise("Y");
                        }
                    }
                });
                //判断类型是作品还是融合
                if ("作品".equals(mList.get(position).getType())) {
                    // Posts typed 作品 show the title and content in separate views. Any other type
                    // puts the content into the title view, hides the detail view and shows the
                    // other type icon.
                    holder.img_type_zuopin.setVisibility(View.VISIBLE);
                    holder.img_type_fusion.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.VISIBLE);
                    holder.tv_title.setText("" + mList.get(position).getTitle());
                    holder.tv_detail.setText(mList.get(position).getContent());
                } else {
                    holder.tv_title.setText("" + mList.get(position).getContent());
                    holder.img_type_fusion.setVisibility(View.VISIBLE);
                    holder.img_type_zuopin.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                }
                // A null or empty category name hides the tag; otherwise the name is shown with a
                // leading #.
                if (mList.get(position).getClassName() == null || "".equals(mList.get(position).getClassName())) {
                    holder.tv_class.setVisibility(View.GONE);
                } else {
                    holder.tv_class.setVisibility(View.VISIBLE);
                    holder.tv_class.setText("#" + mList.get(position).getClassName());
                }
                // Only an empty avatar URL falls back to the gray placeholder; any other value,
                // null included, is handed to the image loader.
                if (!"".equals(mList.get(position).getHeadPicSmall())) {
                    ImageLoader.getInstance().displayImage(mList.get(position).getHeadPicSmall(), holder.image_head,options);
                } else {
                    holder.image_head.setImageResource(R.drawable.tu_zhanweitu_houzi_gray);
                }
                //对时间进行判断
                String createDate = mList.get(position).getCreateDate();
                // createDate needs at least ten characters, because substring(0, 10) is taken from
                // it. On a same-day post, the characters from index 10 onward follow the today
                // label; other posts show createDate in full.
                if (dataString.equals(createDate.substring(0, 10))) {//如果是今天
                    holder.tv_time.setText("今天" + createDate.substring(10, createDate.length()));
                } else {
                    holder.tv_time.setText("" + createDate);
                }
                holder.tv_time_mouth.setText(mList.get(position).getMonth() + "月");
                holder.tv_name.setText("" + mList.get(position).getNickName());
                holder.tv_pinglun.setText("" + mList.get(position).getCommentNum());
                // The count label is set from the post's current count on every bind, so a rebind
                // after a praise click shows the updated value.
                holder.img_zan.setText("" + mList.get(position).getPraiseNum());


        return convertView;
    }

    /**
     * 去往图片展示界面
     *
     * @param position 所处的item
     * @param pos      图片的索引位置
     */

    private void gotoImgShow(int position, int pos) {
        //去往图片展示界面
        imgList = mList.get(position).getImgList();
        Intent intent;
        // Tablets get the pad variant of the viewer; both variants receive the same extras.
        if (Utils.isPad(mContext)) {
            intent = new Intent(mContext, ImageScalShowActivityPad.class);
        } else {
            intent = new Intent(mContext, ImageScalShowActivity.class);
        }
        // The Object array from toArray matches putExtra's Serializable overload, so the images
        // travel as a serialized array.
        intent.putExtra("imageUrlList", imgList.toArray());
        // Only 作品 posts carry type 2 plus title and content; other posts send no type extra.
        if ("作品".equals(mList.get(position).getType())) {
            //判断类型是否是作品
            intent.putExtra("type", 2);
            intent.putExtra("title", "" + mList.get(position).getTitle());
            intent.putExtra("content", "" + mList.get(position).getContent());
        }
        //判断者否是未点赞
        if ("N".equals(mList.get(position).getIsPraise())) {
            //点赞状态标志 未点赞1 点赞2
            intent.putExtra("zanState", 1);
        } else {
            intent.putExtra("zanState", 2);
        }
        // The praise count goes as a long, while the comment count and both ids go as strings
        // built by concatenation, so the viewer has to read each with the matching getter.
        intent.putExtra("zanNum", mList.get(position).getPraiseNum());
        intent.putExtra("pinglunNum", "" + mList.get(position).getCommentNum());
        // The start index in the image list: 0 from the single image, or the tapped grid cell's
        // index.
        intent.putExtra("currentItem", pos);
        intent.putExtra("authorMemberId", "" + mList.get(position).getMemberId());
        intent.putExtra("commentEntityId", "" + mList.get(position).getTimelineId());
        mContext.startActivity(intent);
    }

    private void pingLun(int position) {

    }

    /**
     * Sends a save request for this post's praise. The GET URL carries the current member id, the
     * post author's member id and the post's timeline id. The click handler has already changed
     * the row's local state before this is called.
     */
    private void zanGetServes(int position) {
        long authorMemberId = mList.get(position).getMemberId();
        long commentEntityId = mList.get(position).getTimelineId();
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR+"mobile/timelime/save_praise.do?commentEntityType=时光轴&memberId="+regNumber+
                "&authorMemberId="+authorMemberId+"&commentEntityId="+commentEntityId;
       HttpUtils httpUtils = new HttpUtils();
       // send returns at once, and the callback runs when the request finishes.
       httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
           @Override
           public void onSuccess(ResponseInfo<Object> responseInfo) {
               Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
               Log.e(">>>>>>>>>>>>>>>>", url);
               // The response text is parsed into FusionZanResBean; success means return code 0
               // together with the expected return message.
               FusionZanResBean bean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), FusionZanResBean.class);
               if ("操作成功".equals(bean.getReturnMsg()) && bean.getReturnCode() == 0) {

               }
           }

           @Override
           public void onFailure(HttpException e, String s) {

           }
       });

    }
    /**
     * Follows the same pattern as zanGetServes but calls delete_praise, sending only the member id
     * and the post's timeline id, without the author id.
     */
    private void cancelZan(int position){
        long commentEntityId = mList.get(position).getTimelineId();
        final String url = ServiceUtils.SERVICE_SERVICES_ADDR+"mobile/timelime/delete_praise.do?memberId=" + regNumber +"&commentEntityId=" + commentEntityId + "&commentEntityType=时光轴";
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new  RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                Log.e(">>>>>>>>>>>>>>>>", responseInfo.result.toString());
                Log.e(">>>>>>>>>>>>>>>>", url);
                FusionZanResBean bean = JsonUtil.parseJsonToBean(responseInfo.result.toString(), FusionZanResBean.class);
                if ("操作成功".equals(bean.getReturnMsg()) && bean.getReturnCode() == 0) {

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

        });

    }
    /**
     * Holds one row's looked-up child views; it is stored as the row's tag so a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        MyGridView mygridview;
        TextView tv_time_mouth;
        TextView tv_time;
        TextView tv_detail;
        TextView tv_name;
        TextView tv_title;
        TextView tv_class;
        TextView tv_pinglun;
        TextView tv_zan;
        View view_white_xian1;
        View view_white_xian2;
        Button img_zan;
        ImageView img_type_zuopin;
        ImageView img_type_fusion;
        ImageView img_only_one;
        PrototypeImageView image_head;
        RelativeLayout rel_pinglun;
        RelativeLayout rel_zan;
    }

}
