/*
 * A list adapter that shows one review form per order item: the product image, two rating bars, a
 * text box and a grid of attached images that ends in an add tile. Every edit is written straight
 * into the shown OrderDetailsBean: star1 and star2 as whole-number strings, content trimmed, and
 * imgs as a list of paths. As a result, getAll() returns the beans with the user's input in them.
 * The add tile opens a chooser dialog, and each choice first reports the row through
 * SelectPosCallback and then starts an activity for a result on the hosting Activity. That host
 * must handle the result and fill that row's imgs. The context is cast to Activity, so it must be
 * one.
 */
package jobnew.fushikangapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.ScoreDialog;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 评价列表
 */
public class ReleaseCommentListAdapter extends BaseAdapter
{
    /**
     * Shared with the caller, not copied: a non-load addList stores the caller's list itself, so
     * edits made in the rows show up in that list.
     */
    private List<OrderListBean.OrderDetailsBean> list = new ArrayList<OrderListBean.OrderDetailsBean>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public ReleaseCommentListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isLoad set, the new items are appended to the current list; otherwise the list
     * reference is replaced. Neither path notifies the view, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void addList(List<OrderListBean.OrderDetailsBean> list, boolean isLoad) {
        if (isLoad)
            this.list.addAll(list);
        else this.list = list;
    }

    /**
     * Returns the live list, so the beans carry the ratings, text and image paths the user
     * entered.
     */
    public List<OrderListBean.OrderDetailsBean> getAll() {
        return this.list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Views are looked up once per inflated row and cached in a Holder stored as the view tag,
        // then reused when the row is recycled.
        Holder holder = null;

        if (convertView == null)
        {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.comment_view_item, null);

            holder.goodImg = (ImageView) convertView.findViewById(R.id.comment_view_item_img);
            holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.comment_view_item_ratingbar1);
            holder.ratingBar2 = (RatingBar) convertView.findViewById(R.id.comment_view_item_ratingbar2);
            holder.commentEdit = (EditText) convertView.findViewById(R.id.comment_view_item_edit);
            holder.myLayout=(MyLayout)convertView.findViewById(R.id.layout);

            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        // With an empty list nothing is bound and the row is returned as inflated or recycled.
        if (list != null && list.size() > 0)
        {
            /* 适配器数据显示 */
            final int pos = position;
            final OrderListBean.OrderDetailsBean detailsBean = list.get(position);
            GlideUtils.disPlayImage(context.getApplicationContext(), detailsBean.img_url, holder.goodImg);
            // Both listeners are cleared before setRating. Otherwise, on a recycled row, setting
            // the new bean's value would fire the old listener and overwrite the previous bean's
            // stars.
            holder.ratingBar1.setOnRatingBarChangeListener(null);
            holder.ratingBar2.setOnRatingBarChangeListener(null);
            // star1 and star2 must hold numeric strings; Float.parseFloat throws on text that is
            // not a number.
            holder.ratingBar1.setRating(Float.parseFloat(detailsBean.star1));
            holder.ratingBar2.setRating(Float.parseFloat(detailsBean.star2));
            holder.ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The rating is truncated to an int, so a rating of 3.5 is stored as "3".
                    detailsBean.star1 = ""+(int)rating;
                }
            });

            holder.ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    detailsBean.star2 = ""+(int)rating;
                }
            });
            // One watcher per row: the recycled row's watcher is removed before the row shows its
            // own bean's text, so typing writes only into the bean of the position now shown.
            holder.commentEdit.removeTextChangedListener(holder.watcher);
            // setText runs while no watcher is attached, so filling the box does not write back
            // into any bean.
            holder.commentEdit.setText(detailsBean.content);
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stored trimmed, so text made only of spaces ends up as an empty string in
                    // the bean.
                    detailsBean.content = editable.toString().trim();
                }
            };
            holder.commentEdit.addTextChangedListener(holder.watcher);
            // A missing list is created on the bean itself, so the add and delete actions of the
            // grid work on the bean's own list.
            if(detailsBean.imgs==null){
                detailsBean.imgs = new ArrayList<>();
            }
            // The image grid is rebuilt on every bind, because the row may be a recycled one
            // showing another bean.
            setImglayout(holder.myLayout,detailsBean.imgs,pos);

        }

        return convertView;
    }
    /**
     * Set only by the capture branch and also handed to the callback, so the host knows which file
     * the camera should write.
     */
    private String cameraPath = "";
    /**
     * The camera view starts the multi-image selector with request code REQUEST_IMAGE. The album
     * view starts image capture with request code CAMERA. Both call result(parentPos) before they
     * dismiss the dialog, so the host can tell which row the returned images belong to.
     */
    public void showSelectDialogs(final int parentPos)
    {
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog1, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();

        final TextView camera = (TextView) dialog.findViewById(R.id.camera);
        final TextView album = (TextView) dialog.findViewById(R.id.album);


        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(selectImgCallback != null){
                    selectImgCallback.result(parentPos);
                }
                dialog.dismiss();

                // The cap of 9 is passed as it is, whatever number of images the row already
                // holds.
                int maxNum = 9;
                 /* 调用第三方多图选择框架 */
                int selectedMode = 1;
                MultiImageSelectorActivity.startSelect((Activity) context, REQUEST_IMAGE,maxNum,selectedMode);

            }
        });

        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(selectImgCallback != null){
                    selectImgCallback.result(parentPos);
                }
                dialog.dismiss();

                // The folder is created if it is missing, so the capture app has a place to write
                // the file.
                File dir = new File(Configs.IMG_FILE_PATH);
                if (!dir.exists())         //判断文件是否存在
                    dir.mkdirs();   // create folders
                // The file name is a timestamp to the second with no extension, so two captures
                // within one second get the same path.
                SimpleDateFormat formatter  = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                Date curDate = new Date(System.currentTimeMillis());   // create a file name
                String str = formatter.format(curDate);
                cameraPath = Configs.IMG_FILE_PATH + str;         //照片的保存路径
                if(selectImgCallback != null){
                    selectImgCallback.cameraPath(cameraPath);
                }
                Uri uri = Uri.fromFile(new File(cameraPath));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                ((Activity) context).startActivityForResult(intent, CAMERA);

            }
        });

        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_more_style); // 添加动画
    }
    /**
     * CAMERA is public so the host can match it in onActivityResult. The selector returns with
     * request code 2.
     */
    public static final int CAMERA=1001;
    private static final int REQUEST_IMAGE = 2;


    //设置图片区域
    public void setImglayout(final MyLayout myLayout,final List<String> imglist, final int parentPos ){
        // Each tile is square, with side (screen width − 2 × k_line_space) / 4.2. For example,
        // 1080 px with 15 px spacing gives 1050 / 4.2 = 250 px, so four tiles fit in a row with
        // some room to spare.
        float wwwapplen=((Activity)context).getWindowManager().getDefaultDisplay().getWidth()- 2.0F * context.getResources().getDimension(R.dimen.k_line_space);
        int lenwww= (int)((wwwapplen)/(4.2));
        LinearLayout.LayoutParams parm= new LinearLayout.LayoutParams(lenwww,lenwww);
        View addimgView = inflater.inflate(R.layout.addimg_item_layout, null);
        ImageView ivvv =(ImageView)addimgView.findViewById(R.id.img);
        ivvv.setBackgroundResource(R.mipmap.add_photo_img);
        RelativeLayout relativeLayoutaddimg =(RelativeLayout)addimgView.findViewById(R.id.imglayout);
        relativeLayoutaddimg.setLayoutParams(parm);
        addimgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Further images are refused once the list holds 9 or more (size > 8), and a toast
                // is shown instead.
                if(imglist.size()>8){
                    ToastUtil.showToast(context,context.getResources().getString(R.string.add_img_ts), 0);
                }else{
                    showSelectDialogs(parentPos);

                }
            }
        });
        // The old tiles are cleared first. Otherwise each rebind or delete would append a second
        // set of tiles.
        myLayout.removeAllViews();

        if(imglist!=null && imglist.size()>0){
            for(int i=0;i<imglist.size();i++){
                View imgView = inflater.inflate(R.layout.addimg_item_layout, null);
                ImageView imgimageView =(ImageView)imgView.findViewById(R.id.img);
                GlideUtils.disPlayImage(context.getApplicationContext(),imglist.get(i),imgimageView);
                RelativeLayout relativeLayout =(RelativeLayout)imgView.findViewById(R.id.imglayout);
                relativeLayout.setLayoutParams(parm);
                ImageView delimageView =(ImageView)imgView.findViewById(R.id.delete);
                delimageView.setVisibility(View.VISIBLE);
                // The tile's index in imglist is stored as the tag, so the delete handler knows
                // which path to remove.
                delimageView.setTag(i);
                delimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=(int)v.getTag();
                        showDelDialogs(myLayout,imglist,pos,parentPos);

                    }
                });
                myLayout.addView(imgView);
            }

        }
        // The add tile is always added last, after all image tiles, and also when the list is
        // empty.
        myLayout.addView(addimgView);

    }

    /**
     * Reuses a two-choice dialog: the camera view's text becomes the delete prompt, the album view
     * confirms, and back cancels.
     */
    public void showDelDialogs(final MyLayout myLayout,final List<String> imglist, final int pos, final int parentPos)
    {
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_del_dialog, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        TextView tvCamera = (TextView)dialog.findViewById(R.id.camera);
        tvCamera.setText(context.getResources().getString(R.string.del_img_ts));
        dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();

                // Removes by index (List.remove(int)), then redraws the grid, so the later tiles
                // get new tags that match their shifted positions.
                imglist.remove(pos);
                setImglayout(myLayout,imglist,parentPos);
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_more_style); // 添加动画
    }

    private SelectPosCallback selectImgCallback;
    //用户选择点击的位置 传递给上级做缓存
    public interface SelectPosCallback {
        void result(int posResult);
        void cameraPath(String path);
    }
    public void setSelectImgCallback(SelectPosCallback callback){
        this.selectImgCallback = callback;
    }

    class Holder
    {
        public ImageView goodImg;
        public RatingBar ratingBar1;
        public RatingBar ratingBar2;
        public EditText commentEdit;
        /**
         * The watcher is kept per row so the next bind can detach it before it attaches one for
         * the new bean.
         */
        public TextWatcher watcher;
        public MyLayout myLayout;
    }
}
