/*
 * Shows a bottom menu of image sources and, when an item is tapped, opens the PictureSelector
 * gallery or camera with settings for a particular screen; for goods it can instead open
 * SelectNetImageActivity. The factory methods bind an instance to either an activity or a fragment
 * and set the selection limit. All but newInstanceNoClear also clear the picker's cache or ask for
 * storage permission. Each show method builds the same kind of menu but wires it to a different
 * listener, and that listener decides the crop ratio, the image count and whether cropping
 * happens. Every picker launch passes the shared lstAdSelectPic as already-selected images and
 * uses PictureConfig.CHOOSE_REQUEST, so the host must handle that code in onActivityResult.
 */
package com.vallarex.merchant.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.SelectNetImageActivity;
import com.vallarex.merchant.util.FileHelper;
import com.vallarex.merchant.util.GlideEngine;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain object, not a dialog subclass. Each show call creates a new BottomMenu, so one instance
 * can show menus again and again while keeping its selection list and limit between launches.
 */
public class PicSelectDialog {

    /**
     * Selection limit read by the gallery listeners. A value above 1 switches the picker to
     * MULTIPLE mode, and 1 keeps SINGLE mode. For example, 9 gives a multi-select gallery capped
     * at 9 wherever a listener passes it to maxSelectNum. The default of 1 holds until a factory
     * or setter changes it.
     */
    private int maxPicCount = 1;

    /**
     * Images already chosen. Every picker launch passes this list as selectionData so they show as
     * pre-checked, and the goods search item sends it as JSON. It starts empty, but
     * setLstAdSelectPic can replace it with another list or with null.
     */
    private List<LocalMedia> lstAdSelectPic = new ArrayList<>();

    /**
     * Host activity, set by the activity factories or by setActivity. Most listeners use it to
     * create the picker and to get the images directory. The fragment factory leaves it null.
     */
    private AppCompatActivity activity;

    /**
     * Host fragment, set only by the fragment factory. cardOnClick and userFragmentOnClick build
     * the picker from it, so their results arrive in the fragment's onActivityResult rather than
     * the activity's.
     */
    private Fragment fragment;

    /**
     * Sent as the "key" extra to SelectNetImageActivity by the goods search item; nothing else in
     * this class reads it.
     */
    private String sName;

    /**
     * Written by showGoodsSelectPic just before its menu appears and read when the search item is
     * tapped, so each goods menu sends the code it was opened with.
     */
    private String actionCode;

    /**
     * Activity-hosted factory: stores the activity and the limit, then runs clearCache. The
     * context is used for the permission check and the deletion, and the activity is used for the
     * permission prompt.
     */
    public static PicSelectDialog  newInstance(Context context,AppCompatActivity activity,int maxPicCount){
        PicSelectDialog picSelectDialog = new PicSelectDialog();
        picSelectDialog.activity = activity;
        picSelectDialog.maxPicCount = maxPicCount;
        picSelectDialog.clearCache(context,activity);
        return picSelectDialog;
    }

    /**
     * Fragment-hosted factory: only the fragment field is set, and the permission prompt goes to
     * the fragment's host activity. Listeners that build the picker from the activity field need
     * setActivity as well.
     */
    public static PicSelectDialog  newInstance(Context context,Fragment fragment,int maxPicCount){
        PicSelectDialog picSelectDialog = new PicSelectDialog();
        picSelectDialog.fragment = fragment;
        picSelectDialog.maxPicCount = maxPicCount;
        picSelectDialog.clearCache(context,fragment.getActivity());
        return picSelectDialog;
    }

    /**
     * Same as the activity factory but skips clearCache. Files left in the picker's cache by
     * earlier selections are kept, and no permission prompt is shown when the instance is created.
     */
    public static PicSelectDialog newInstanceNoClear(Context context,AppCompatActivity activity,int maxPicCount){
        PicSelectDialog picSelectDialog = new PicSelectDialog();
        picSelectDialog.activity = activity;
        picSelectDialog.maxPicCount = maxPicCount;
        return picSelectDialog;
    }

    /**
     * 清除缓存
     */
    private void clearCache(Context context,Activity activity) {
        // 有存储权限时清除图片选择库生成的缓存文件，否则申请存储权限
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Removes the files the picture library created in its cache directories. This runs on
            // every newInstance call that finds the write permission already granted.
            PictureFileUtils.deleteAllCacheDirFile(context);
        } else {
            // Without the permission nothing is deleted. Request code 1 reaches the host's
            // onRequestPermissionsResult, and this class does not retry the cleanup if the user
            // grants it.
            PermissionChecker.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Generic menu with no cropping. The which index handed to the listener is the zero-based
     * position in the array: 0 opens the gallery and 1 opens the camera.
     */
    public void showSelectPic(){
        BottomMenu.show(new String[]{"相册","拍照"})
                .setOnMenuItemClickListener(itemsOnClick);
    }

    /**
     * Card menu: the picker comes from the fragment if one is set, and cardOnClick applies its own
     * count rule.
     */
    public void showCardSelectPic(){
        BottomMenu.show(new String[]{"相册","拍照"})
                .setOnMenuItemClickListener(cardOnClick);
    }

    /**
     * Head menu: the image is cropped to a 2:1 ratio from both the gallery and the camera.
     */
    public void showHeadSelectPic(){
        BottomMenu.show(new String[]{"相册","拍照"})
                .setOnMenuItemClickListener(headOnClick);
    }

    /**
     * Market info menu: at most one gallery image, cropped to 3:4.
     */
    public void showMarketInfoSelectPic(){
        BottomMenu.show(new String[]{"相册","拍照"})
                .setOnMenuItemClickListener(marketInfoOnClick);
    }

    /**
     * User menu: the image is cropped to a square from both sources.
     */
    public void showUserSelectPic(){
        BottomMenu.show(new String[]{"相册","拍照"})
                .setOnMenuItemClickListener(userOnClick);
    }

    /**
     * Goods menu with three items, so the indexes move up by one compared with the other menus.
     * Index 0 is search, 1 is the gallery and 2 is the camera. actionCode must be stored before
     * the menu appears, because the listener reads it later.
     */
    public void showGoodsSelectPic(String actionCode){
        this.actionCode = actionCode;
        BottomMenu.show(new String[]{"搜索","相册","拍照"})
                .setOnMenuItemClickListener(itemsGoodsOnClick);
    }

    /**
     * Generic listener: gallery and camera without cropping. Images larger than 100 KB are
     * compressed.
     */
    private  OnMenuItemClickListener itemsOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            switch (which){
                case 0://相册
                    // maxPicCount sets both the cap and the mode. With 1 the gallery is SINGLE
                    // with at most 1 image; with 4 it is MULTIPLE with up to 4. Of the two
                    // isPreviewImage calls, the later false is the value left in the builder.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)// 主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)// 最大图片选择数量，int
                            .minSelectNum(1)// 最小选择数量，int
                            .imageSpanCount(3)// 每行显示个数，int
                            .selectionMode(maxPicCount>1? PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)// 是否可预览图片，true or false
                            .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .isCamera(false)//是否显示拍照按钮
                            .isEnableCrop(false)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .synOrAsy(true)//同步或异步压缩
                            .isGif(false)// 是否显示gif图片，true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case 1://照相
                    // The camera writes the raw photo and the compressed copy to the same
                    // FileHelper images directory under the activity.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_style)
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(false)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
            }
            // Returning false lets DialogX close the menu after the tap, whichever item was
            // chosen.
            return false;
        }
    };

    /**
     * Goods listener: the extra search item comes first, and the gallery and camera branches match
     * the generic listener at shifted indexes.
     */
    private  OnMenuItemClickListener itemsGoodsOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            switch (which){
                case 0:
                    // Search starts SelectNetImageActivity with startActivity, not for a result,
                    // so its choice never comes back through CHOOSE_REQUEST. The extras carry
                    // sName as "key", the stored actionCode and the current selection.
                    Intent selectNetIntent = new Intent(activity, SelectNetImageActivity.class);
                    selectNetIntent.putExtra("key", getsName());
                    selectNetIntent.putExtra("actionCode", actionCode);
                    // The setter can store null. In that case the selectData extra is left out
                    // rather than serialized.
                    if(lstAdSelectPic != null){
                        selectNetIntent.putExtra("selectData", JSON.toJSONString(lstAdSelectPic));
                    }
                    activity.startActivity(selectNetIntent);
                    // The new screen slides in from the bottom; passing 0 means the current
                    // activity gets no exit animation.
                    activity.overridePendingTransition(R.anim.cp_push_bottom_in, 0);
                    break;
                case 1://相册
                    // Index 1 here is the gallery, configured exactly as in the generic listener:
                    // count and mode come from maxPicCount, with no cropping.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)// 主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)// 最大图片选择数量，int
                            .minSelectNum(1)// 最小选择数量，int
                            .imageSpanCount(3)// 每行显示个数，int
                            .selectionMode(maxPicCount>1? PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)// 是否可预览图片，true or false
                            .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .isCamera(false)//是否显示拍照按钮
                            .isEnableCrop(false)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .synOrAsy(true)//同步或异步压缩
                            .isGif(false)// 是否显示gif图片，true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case 2://照相
                    // Index 2 here is the camera, again without cropping, saving to the activity's
                    // images directory.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_style)
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(false)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
            }
            return false;
        }
    };

    /**
     * Fragment-hosted version of the user listener: square crop on both sources, built from the
     * fragment so that results go to it.
     */
    private OnMenuItemClickListener userFragmentOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            switch (which){
                case 0://相册
                    // Gallery with a 1:1 crop and cropImageWideHigh 300 by 300. The last
                    // isPreviewImage call, true, is the value that stays set.
                    PictureSelector.create(fragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)// 主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)// 最大图片选择数量，int
                            .minSelectNum(1)// 最小选择数量，int
                            .imageSpanCount(3)// 每行显示个数，int
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)// 是否可预览图片，true or false
                            .isPreviewVideo(false)// 是否可预览视频，true or false
                            .isCamera(false)//是否显示拍照按钮
                            .isZoomAnim(true)
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .withAspectRatio(1,1)    // 裁剪比例
                            .synOrAsy(true)//同步或异步压缩
                            .cropImageWideHigh(300, 300)
                            .isGif(false)// 是否显示gif图片，true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case 1://照相
                    // The picker comes from the fragment, but the output directory is resolved
                    // from the activity field. No theme is set here, so the camera path uses the
                    // library's default style.
                    PictureSelector.create(fragment)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .withAspectRatio(1,1)    // 裁剪比例
                            .synOrAsy(true)//同步或异步压缩
                            .isCompress(true)// 是否压缩，true or false
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
            }
            return false;
        }
    };

    /**
     * Activity-hosted user listener with a square crop, used by showUserSelectPic.
     */
    private OnMenuItemClickListener userOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            switch (which){
                case 0://相册
                    // A 1:1 crop with cropImageWideHigh(300, 300) requests square output sized 300
                    // by 300. The later isPreviewImage(true) is the value that stays set.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)// 主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(maxPicCount)// 最大图片选择数量，int
                            .minSelectNum(1)// 最小选择数量，int
                            .imageSpanCount(3)// 每行显示个数，int
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)// 是否可预览图片，true or false
                            .isCamera(false)//是否显示拍照按钮
                            .isZoomAnim(true)
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .withAspectRatio(1,1)    // 裁剪比例
                            .synOrAsy(true)//同步或异步压缩
                            .cropImageWideHigh(300, 300)
                            .isGif(false)// 是否显示gif图片，true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case 1://照相
                    // The camera also crops 1:1 but sets no theme and no output size, unlike the
                    // gallery branch.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .withAspectRatio(1,1)    // 裁剪比例
                            .isCompress(true)// 是否压缩，true or false
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
            }
            return false;
        }
    };


    /**
     * Card listener. It picks its host at tap time and then applies a count rule based on
     * getMaxPicCount.
     */
    private OnMenuItemClickListener cardOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            // 优先使用fragment启动选择器，否则使用activity
            PictureSelector pictureSelector = null;
            // When both hosts are set, the fragment wins, so results go to the fragment's
            // onActivityResult.
            if(fragment != null){
                pictureSelector = PictureSelector.create(fragment);
            }else if(activity != null){
                pictureSelector = PictureSelector.create(activity);
            }
            // With neither host set, the tap launches nothing and the menu still closes because
            // false is returned.
            if(pictureSelector != null){
                switch (which){
                    case 0://相册
                        // Above 2 the stored limit is used. For example, 5 gives a MULTIPLE
                        // gallery capped at 5. A limit of 2 or less takes the else branch, which
                        // caps at 2. With a limit of 1 that branch still uses SINGLE mode, because
                        // the mode test reads maxPicCount.
                        if(getMaxPicCount()>2){
                            pictureSelector.openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_style)// 主题样式
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(getMaxPicCount())// 最大图片选择数量，int
                                    .minSelectNum(1)// 最小选择数量，int
                                    .imageSpanCount(3)// 每行显示个数，int
                                    .isPreviewImage(false)// 是否可预览图片，true or false
                                    .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                                    .isPreviewImage(false)// 是否可预览图片，true or false
                                    .isCamera(false)//是否显示拍照按钮
                                    .isZoomAnim(true)
                                    .isEnableCrop(false)// 是否裁剪，true or false
                                    .isCompress(true)// 是否压缩，true or false
                                    .synOrAsy(true)//同步或异步压缩
                                    .isGif(false)// 是否显示gif图片，true or false
                                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                                    .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                                    .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                                    .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .selectionData(lstAdSelectPic)// 传入已选图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }else{
                            // Fixed cap of 2. This branch ends with isPreviewImage(true), so
                            // preview stays on here, unlike the first branch.
                            pictureSelector.openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_style)// 主题样式
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(2)// 最大图片选择数量，int
                                    .minSelectNum(1)// 最小选择数量，int
                                    .imageSpanCount(3)// 每行显示个数，int
                                    .isPreviewImage(false)// 是否可预览图片，true or false
                                    .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                                    .isPreviewImage(true)// 是否可预览图片，true or false
                                    .isCamera(false)//是否显示拍照按钮
                                    .isZoomAnim(true)
                                    .isEnableCrop(false)// 是否裁剪，true or false
                                    .isCompress(true)// 是否压缩，true or false
                                    .synOrAsy(true)//同步或异步压缩
                                    .isGif(false)// 是否显示gif图片，true or false
                                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                                    .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                                    .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                                    .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                                    .selectionData(lstAdSelectPic)// 传入已选图片
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                        break;
                    case 1://照相
                        // The camera is built from whichever host was chosen, without cropping.
                        // The save directory always comes from the activity field.
                        pictureSelector.openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .setOutputCameraPath(FileHelper.getImagesDir(activity))
                                .isEnableCrop(false)// 是否裁剪，true or false
                                .isCompress(true)// 是否压缩，true or false
                                .isPreviewImage(false)// 是否可预览图片，true or false
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .compressSavePath(FileHelper.getImagesDir(activity))
                                .selectionData(lstAdSelectPic)
                                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Head listener with a 2:1 crop. The gallery sets no maxSelectNum or minSelectNum, so the
     * counts fall back to the library's defaults.
     */
    private OnMenuItemClickListener headOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            switch (which){
                case 0://相册
                    // The selection mode still depends on maxPicCount. Cropping is turned on late
                    // in the chain, but it takes effect because only the final builder state is
                    // used.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)// 主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .imageSpanCount(3)// 每行显示个数，int
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .isCamera(false)//是否显示拍照按钮
                            .isZoomAnim(true)
                            .isCompress(true)// 是否压缩，true or false
                            .withAspectRatio(2,1)    // 裁剪比例
                            .synOrAsy(true)//同步或异步压缩
                            .isGif(false)// 是否显示gif图片，true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .isEnableCrop(true)
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case 1://照相
                    // The camera crops to 2:1 with a draggable frame and no grid, matching the
                    // gallery's crop settings.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isCompress(true)// 是否压缩，true or false
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .withAspectRatio(2,1)    // 裁剪比例
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
            }
            return false;
        }
    };

    /**
     * Market info listener with a 3:4 crop on both sources.
     */
    private OnMenuItemClickListener marketInfoOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            switch (which){
                case 0://相册
                    // maxSelectNum is fixed at 1 whatever maxPicCount holds, but the mode still
                    // reads maxPicCount. For example, a limit of 3 gives MULTIPLE mode capped at
                    // one image. The 3:4 ratio is set together with cropImageWideHigh(300, 300).
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_style)// 主题样式
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)// 最大图片选择数量，int
                            .minSelectNum(1)// 最小选择数量，int
                            .imageSpanCount(3)// 每行显示个数，int
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)// 是否可预览图片，true or false
                            .isCamera(false)//是否显示拍照按钮
                            .isZoomAnim(true)
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .isCompress(true)// 是否压缩，true or false
                            .withAspectRatio(3,4)    // 裁剪比例
                            .synOrAsy(true)//同步或异步压缩
                            .cropImageWideHigh(300, 300)
                            .isGif(false)// 是否显示gif图片，true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽，true or false
                            .circleDimmedLayer(false)// 是否圆形裁剪，true or false
                            .showCropFrame(true)// 是否显示裁剪矩形边框，true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格，true or false
                            .isOpenClickSound(true)// 是否开启点击声音(对于camera和gallery模式)，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case 1://照相
                    // The camera crops to 3:4 without setting an output size, and both files go to
                    // the activity's images directory.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .setOutputCameraPath(FileHelper.getImagesDir(activity))
                            .isEnableCrop(true)// 是否裁剪，true or false
                            .withAspectRatio(3,4)    // 裁剪比例
                            .isCompress(true)// 是否压缩，true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .isPreviewImage(false)// 是否可预览图片，true or false
                            .compressSavePath(FileHelper.getImagesDir(activity))
                            .selectionData(lstAdSelectPic)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
            }
            return false;
        }
    };

    /**
     * Returns the field itself, so changes made by the caller decide what the next launch
     * pre-selects.
     */
    public List<LocalMedia> getLstAdSelectPic() {
        return lstAdSelectPic;
    }

    /**
     * Replaces the shared selection used by every later launch. Only the goods search item checks
     * it for null before use.
     */
    public void setLstAdSelectPic(List<LocalMedia> lstAdSelectPic) {
        this.lstAdSelectPic = lstAdSelectPic;
    }

    /**
     * Lets an instance built from a fragment obtain the activity that the activity-based listeners
     * and the images directory lookups read.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    /**
     * Changes the limit for later launches only; the current selection list is not trimmed.
     */
    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public String getsName() {
        return sName;
    }

    /**
     * Sets the value sent as the "key" extra by the goods search item.
     */
    public void setsName(String sName) {
        this.sName = sName;
    }
}
