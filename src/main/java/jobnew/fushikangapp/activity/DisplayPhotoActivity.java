/*
 * Shows every device photo in a grid and lets the user pick up to picNumber of them.
 * PhotoUpAlbumHelper scans the albums and its callback flattens all buckets into data, which the
 * adapter draws. Picks are kept as grid positions in choiceNumber, which the adapter reads to draw
 * the selected overlay and the tap listener edits. The confirm button turns the positions into
 * image paths and returns them as a Serializable "choicedata" in the Bundle extra "bunddler" with
 * RESULT_OK.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ViewHolder;
import jobnew.fushikangapp.util.allphoto.PhotoUpAlbumHelper;
import jobnew.fushikangapp.util.allphoto.PhotoUpImageBucket;
import jobnew.fushikangapp.util.allphoto.PhotoUpImageItem;

/**
 * 多选照片
 */
public class DisplayPhotoActivity extends BaseActivity {

    private LinearLayout progressLinear;
    private GridView gridView;
    /**
     * Most photos that may be picked, from Intent extra "picNumber", default 1.
     */
    private int picNumber = 1;
    private ArrayList<PhotoUpImageItem> data = new ArrayList<>();
    /**
     * Picked grid positions as strings, in tap order; a position's index here is what removal
     * uses.
     */
    private ArrayList<String> choiceNumber = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_photo);
        init();
        initStat();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text:
                // Returns only when at least one photo is picked; otherwise shows a toast and
                // stays open.
                if (TextUtil.isValidate(choiceNumber)){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("choicedata", getChoiceData());
                    intent.putExtra("bunddler", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    jobnew.fushikangapp.util.T.showShort(getApplicationContext(), "请选择照片!");
                }

                break;
        }
    }

    /**
     * Walks data in grid order, so paths come back in grid order, not tap order: taps on 5 then 2
     * return the paths of 2 and 5.
     */
    private ArrayList<String> getChoiceData(){
        ArrayList<String> resultData = new ArrayList<>();
        if (TextUtil.isValidate(data)){
            for (int i = 0; i < data.size(); i++) {
                if (isChocephoto(i + "") != -1){
                    resultData.add(data.get(i).getImagePath());
                }
            }
        }
        return resultData;
    }

    private void initView() {
        headTitle.setText("选择照片");
        headRight.setVisibility(View.VISIBLE);
        headRightText.setText("确定");
        headRightText.setOnClickListener(this);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        headLeft.setOnClickListener(this);
        picNumber = getIntent().getIntExtra("picNumber", 1);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
        photoUpAlbumHelper.init(DisplayPhotoActivity.this);
        // Each scan result replaces data with all photos of all buckets and rebinds the adapter.
        photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {

            @Override
            public void getAlbumList(List<PhotoUpImageBucket> list) {
                data.clear();
                getData(list);
                adapter.setList(data);
            }

        });
        photoUpAlbumHelper.execute(false);
    }

    private PhotoUpAlbumHelper photoUpAlbumHelper;

    /**
     * Appends each bucket's imageList in bucket order; a null list adds nothing.
     */
    private void getData(List<PhotoUpImageBucket> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                data.addAll(list.get(i).imageList);
            }
        }
    }

    /**
     * Starts with no list; setList fills it when the album scan returns.
     */
    private BaseListAdapter<PhotoUpImageItem> adapter = new BaseListAdapter<PhotoUpImageItem>(null) {

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.display_phoeo_list_item, null);
            }
            RelativeLayout realayout = ViewHolder.get(view, R.id.realayout);
            ImageView imageviewone = ViewHolder.get(view, R.id.imageviewone);
            ViewGroup.LayoutParams layoutParams = imageviewone.getLayoutParams();
            // Each cell is a square of one third of the screen width less dp2px(3); e.g. width
            // 1080 with dp2px(3) giving 9 yields 357 px.
            float f = screenSize.screenW - dp2px(3);
            layoutParams.width = (int) (f / 3.0f);
            layoutParams.height = (int) (f / 3.0f);
            imageviewone.setLayoutParams(layoutParams);

            // The selection overlay gets the same size so it covers the image, and shows only when
            // this position is picked.
            LinearLayout ischoice = ViewHolder.get(view, R.id.ischoice);
            ViewGroup.LayoutParams layoutParams1 = ischoice.getLayoutParams();
            float f1 = screenSize.screenW - dp2px(3);
            layoutParams1.width = (int) (f1 / 3.0f);
            layoutParams1.height = (int) (f1 / 3.0f);
            ischoice.setLayoutParams(layoutParams1);
            imageviewone.setVisibility(View.VISIBLE);
            ischoice.setVisibility(View.GONE);
            final PhotoUpImageItem photoUpImageItem = mAdapterDatas.get(i);
            if (isChocephoto(i + "") != -1){
                ischoice.setVisibility(View.VISIBLE);
            }else {
                ischoice.setVisibility(View.GONE);
            }
            GlideUtils.disPlayImage(DisplayPhotoActivity.this, "file://" + photoUpImageItem.getImagePath(), imageviewone);
            realayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picked photo is unpicked; an unpicked one is added unless picNumber photos
                    // are already chosen; the first pick is added straight away.
                    if (TextUtil.isValidate(choiceNumber)){
                        int cho = isChocephoto(i + "");
                        if (cho != -1){//说明已选择，是取消操作
                           // cho is an int, so this remove takes the index found by isChocephoto,
                           // not the string value.
                           choiceNumber.remove(cho);
                        }else {
                            if (choiceNumber.size() == picNumber){
                                jobnew.fushikangapp.util.T.showShort(getApplicationContext(), "亲，本次最多选择"+picNumber+"张照片！");

                            }else {
                                choiceNumber.add(i + "");
                            }

                        }

                    }else {
                        choiceNumber.add(i + "");
                    }
                    // Redraws the grid so every overlay matches choiceNumber.
                    adapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    };

    /**
     * Linear search of choiceNumber for the position string; returns its index, or -1 when not
     * picked or when nothing is picked.
     */
    private int isChocephoto(String position){
        int isChoice = -1;
        if (TextUtil.isValidate(choiceNumber)){
            for (int i = 0; i < choiceNumber.size(); i++) {
                if (position.equals(choiceNumber.get(i))){
                    isChoice = i;
                    break;
                }
            }
        }
        return isChoice;
    }



}
