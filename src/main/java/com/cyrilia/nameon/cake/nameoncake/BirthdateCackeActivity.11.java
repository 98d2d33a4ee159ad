package com.cyrilia.nameon.cake.nameoncake;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import com.cyrilia.nameon.cake.alltype.ComponentInfo;
import com.cyrilia.nameon.cake.alltype.Constants;
import com.cyrilia.nameon.cake.alltype.DatabaseHandler;
import com.cyrilia.nameon.cake.alltype.ImageUtils;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.TemplateInfo;
import com.cyrilia.nameon.cake.alltype.activity.AutofitTextRel;
import com.cyrilia.nameon.cake.alltype.activity.GetColorListener;
import com.cyrilia.nameon.cake.alltype.activity.GetSnapListener;
import com.cyrilia.nameon.cake.alltype.activity.ResizableStickerView;
import com.cyrilia.nameon.cake.alltype.adapter.OverlayPhotoAdapter;
import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class BirthdateCackeActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResizableStickerView.TouchEventListener, AutofitTextRel.TouchEventListener, GetSnapListener, GetColorListener {
    /**
     * This is passed to every sticker and text view as it receives its info.
     */
    public static boolean withMarin = true;

    ProgressDialog dialogIs;
    boolean dialogShow;
    float screenWidth;
    float screenHeight;
    /**
     * Maps ORDER to either a TextInfo or a ComponentInfo. It is filled in the background and read
     * on the main thread in onPostExecute.
     */
    HashMap<Integer, Object> txtShapeList;

    boolean OneShow;
    public int seekValue;
    String profile, typeGradient;
    int prog_radious;
    int overlay_opacty;
    int overlay_blur;
    public SeekBar seek;
    public SeekBar seek_blur;
    public SeekBar seek_tailys;
    public RelativeLayout txt_stkr_rel;
    public RelativeLayout main_rel;

    GradientDrawable.Orientation orient;
    int[] colors;

    private class LoadingTemplateAsync extends AsyncTask<String, String, Boolean> {
        int templateId = 0;

        /**
         * The two-argument constructor ignores both activities and delegates to this one.
         */
        private LoadingTemplateAsync() {
        }

        LoadingTemplateAsync(BirthdateCackeActivity activity1, BirthdateCackeActivity activity2) {
            this();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, which keeps it on screen until loading code
            // dismisses it.
            dialogIs = new ProgressDialog(BirthdateCackeActivity.this);
            dialogIs.setMessage(getResources().getString(R.string.plzwait));
            dialogIs.setCancelable(false);
            dialogIs.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            // params[0] must parse as an int template id.
            templateId = Integer.parseInt(params[0]);
            DatabaseHandler databaseHandler = DatabaseHandler.getDbHandler(getApplicationContext());
            TemplateInfo templateInfoData = databaseHandler.getTemplateByID(templateId);
            databaseHandler.close();
            template_id = templateInfoData.getTEMPLATE_ID();
            frame_Name = templateInfoData.getFRAME_NAME();
            frame_Url = templateInfoData.getFRAME_URL();
            Log.e("FrameUrl", "" + frame_Url);
            temp_path = templateInfoData.getTEMP_PATH();
            ratio = templateInfoData.getRATIO();
            profile = templateInfoData.getPROFILE_TYPE();
            String valueSeek = templateInfoData.getSEEK_VALUE();
            // For "Gradient", TEMPCOLOR holds JSON with the keys Type, Orient, Color1, Color2 and
            // Prog_radius. For any other profile, it is kept as the hex string.
            if (profile.equals("Gradient")) {
                try {
                    JSONObject jsonObject = new JSONObject(templateInfoData.getTEMPCOLOR());
                    typeGradient = jsonObject.getString("Type");
                    String orient_val = jsonObject.getString("Orient");
                    // Orient must exactly match a GradientDrawable.Orientation constant name;
                    // otherwise valueOf throws.
                    orient = GradientDrawable.Orientation.valueOf(orient_val);
                    colors = new int[]{jsonObject.getInt("Color1"), jsonObject.getInt("Color2")};
                    prog_radious = jsonObject.getInt("Prog_radius");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hex = templateInfoData.getTEMPCOLOR();
            }
            overlay_Name = templateInfoData.getOVERLAY_NAME();
            overlay_opacty = templateInfoData.getOVERLAY_OPACITY();
            overlay_blur = templateInfoData.getOVERLAY_BLUR();
            // SEEK_VALUE must be an integer string.
            seekValue = Integer.parseInt(valueSeek);
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // seek_tailys takes the stored value only for the "Texture" profile.
                if (profile.equals("Texture")) {
                    // The listener is detached while the stored value is set, so this programmatic
                    // change does not reach this activity's onProgressChanged, and is attached
                    // again afterwards.
                    seek_tailys.setOnSeekBarChangeListener(null);
                    seek_tailys.setProgress(seekValue);
                    seek_tailys.setOnSeekBarChangeListener(BirthdateCackeActivity.this);
                }
                // An empty overlay name means the template has no overlay.
                if (!overlay_Name.equals("")) {
                    // Overlay names carry a number after "o" and the adapter is zero-based: "o3"
                    // becomes "3", then 3 - 1 = 2. The replace removes every "o" in the name, not
                    // just a leading one.
                    adaptor_overlay.setSelected(Integer.parseInt(overlay_Name.replace("o", "")) - 1);
                    // getIdentifier returns 0 when no drawable has this name.
                    int id = getResources().getIdentifier(overlay_Name, "drawable", getPackageName());
                    setBitmapOverlay(id);
                }

                seek.setProgress(overlay_opacty);
                seek_blur.setProgress(overlay_blur);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            Log.e("DataFikle", "" + frame_Name);
            drawBackgroundImage(ratio, frame_Name, profile, "created", frame_Url);
        }
    }

    private class LoadingStickersAsync extends AsyncTask<String, String, Boolean> {
        private LoadingStickersAsync() {
        }

        /**
         * The two-argument constructor ignores both activities and delegates to this one.
         */
        LoadingStickersAsync(BirthdateCackeActivity activity1, BirthdateCackeActivity activity2) {
            this();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog from the template load is reused if it still exists, so only one dialog
            // is shown.
            if (dialogIs == null) {
                dialogIs = new ProgressDialog(BirthdateCackeActivity.this);
                dialogIs.setMessage(getResources().getString(R.string.plzwait));
                dialogIs.setCancelable(false);
                dialogIs.show();
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {
            DatabaseHandler databaseHandler = DatabaseHandler.getDbHandler(getApplicationContext());
            ArrayList<TextInfo> txtInfoList = databaseHandler.getTextInfoList(template_id);
            ArrayList<ComponentInfo> stkrInfoList = databaseHandler.getComponentInfoList(template_id, "STICKER");
            databaseHandler.close();

            // Texts and stickers share one key space, ORDER. If two entries have the same order,
            // the later put wins, so a sticker replaces a text with an equal order.
            txtShapeList = new HashMap<Integer, Object>();
            for (TextInfo textInfo : txtInfoList) {
                txtShapeList.put(textInfo.getORDER(), textInfo);
            }
            for (ComponentInfo stkrInfo : stkrInfoList) {
                txtShapeList.put(stkrInfo.getORDER(), stkrInfo);
            }

            return true;
        }

        /**
         * View.generateViewId below needs API 17.
         */
        @SuppressLint("WrongConstant")
        @RequiresApi(api = 17)
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (txtShapeList.size() == 0 && dialogIs != null) {
                dialogIs.dismiss();
            }

            // Keys are sorted so views are added in ascending order. A view added later is drawn
            // above the ones added before it.
            ArrayList<Integer> orderList = new ArrayList(txtShapeList.keySet());
            Collections.sort(orderList);

            ImageUtils.dpToPx(BirthdateCackeActivity.this, 1.5f);
            int size = orderList.size();
            for (int i = 0; i < size; i++) {
                Object obj = txtShapeList.get(orderList.get(i));
                if (obj instanceof ComponentInfo) {

                    ComponentInfo stkrInfo = (ComponentInfo) obj;

                    String sticker_path = stkrInfo.getSTKR_PATH();
                    Log.e("StickerPath", "" + sticker_path);
                    // With an empty path, the sticker view is built from the component info alone,
                    // with no file check.
                    if (sticker_path.equals("")) {
                        ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                        rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                        txt_stkr_rel.addView(rszStkrView);
                        rszStkrView.optimizeScreen(screenWidth, screenHeight);
                        rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                        rszStkrView.setComponentInfo(stkrInfo, withMarin);
                        // generateViewId gives each view an id unique within this process.
                        rszStkrView.setId(View.generateViewId());
                        rszStkrView.setBorderVisibility(false);
                        sizeFull++;
                    } else {

                        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                        if (!fileDir.exists()) {
                            if (!fileDir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(BirthdateCackeActivity.this, getResources().getString(R.string.create_dir_err),
                                        Toast.LENGTH_LONG).show();
                                // This leaves the whole method, so later entries are not added and
                                // the dialog is not dismissed here.
                                return;
                            }
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath).exists()) {
                            File file = new File(fileDir, sticker_path);
                            if (file.exists()) {
                                ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                txt_stkr_rel.addView(rszStkrView);
                                rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                rszStkrView.setId(View.generateViewId());
                                rszStkrView.setBorderVisibility(false);
                                sizeFull++;
                            } else {
                                String namefile = file.getName().replace(".png", "");
                                // A name that is still 30 characters or longer after ".png" is
                                // removed is not fetched, and is handled as a failure below.
                                if (namefile.length() < 30) {
                                    dialogShow = false;
                                    String fileNameIs = stkrInfo.getSTKR_PATH().substring(stkrInfo.getSTKR_PATH().lastIndexOf("/") + 1);
                                    File fileDir_temps = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                                    fileDir_temps.mkdirs();
                                    File imageFileIs = new File(fileDir_temps, stkrInfo.getSTKR_PATH());
                                    if (imageFileIs.exists()) {
                                        sizeFull++;
                                        // dialogShow becomes true only when this sticker completes
                                        // the count.
                                        if (txtShapeList.size() == sizeFull) {
                                            dialogShow = true;
                                        }
                                        ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                        rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                        txt_stkr_rel.addView(rszStkrView);
                                        rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                        rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                        rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                        rszStkrView.setId(View.generateViewId());
                                        rszStkrView.setBorderVisibility(false);
                                    } else {
                                        new SaveStickersAsync(obj).execute(namefile);
                                    }
                                } else {
                                    // The error dialog appears only while OneShow is set. Clearing
                                    // it keeps further failed stickers in the same pass from
                                    // showing it again.
                                    if (OneShow) {
                                        dialogShow = true;
                                        errorDialogTempInfo("sticker", "");
                                        OneShow = false;
                                    }
                                    // A sticker that is given up on still counts, so the total can
                                    // reach txtShapeList.size().
                                    sizeFull++;
                                }
                            }
                        } else {
                            // This is reached only when the sticker directory is missing at this
                            // point. sticker_path is then used as a file path by itself.
                            File file = new File(sticker_path);
                            if (file.exists()) {
                                ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                txt_stkr_rel.addView(rszStkrView);
                                rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                rszStkrView.setId(View.generateViewId());
                                rszStkrView.setBorderVisibility(false);
                                sizeFull++;
                            } else {
                                String namefile = file.getName().replace(".png", "");
                                // On this path the limit is 20 characters rather than 30.
                                if (namefile.length() < 20) {
                                    String fileNameIs = stkrInfo.getSTKR_PATH().substring(stkrInfo.getSTKR_PATH().lastIndexOf("/") + 1);
                                    File fileDir_temps = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constants.stickerPath);
                                    fileDir_temps.mkdirs();
                                    // Only the last path segment of STKR_PATH is looked up in the
                                    // sticker directory here.
                                    File imageFileIs = new File(fileDir_temps, fileNameIs);
                                    if (imageFileIs.exists()) {
                                        sizeFull++;
                                        if (txtShapeList.size() == sizeFull) {
                                            dialogShow = true;
                                        }
                                        ResizableStickerView rszStkrView = new ResizableStickerView(BirthdateCackeActivity.this);
                                        rszStkrView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                                        txt_stkr_rel.addView(rszStkrView);
                                        rszStkrView.optimizeScreen(screenWidth, screenHeight);
                                        rszStkrView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                                        rszStkrView.setComponentInfo(stkrInfo, withMarin);
                                        rszStkrView.setId(View.generateViewId());
                                        rszStkrView.setBorderVisibility(false);
                                    } else {
                                        dialogShow = false;
                                        new SaveStickersAsync(obj).execute(namefile);
                                    }
                                } else {
                                    if (OneShow) {
                                        dialogShow = true;
                                        errorDialogTempInfo("sticker", "");
                                        OneShow = false;
                                    }
                                    sizeFull++;
                                }
                            }

                        }
                    }
                } else {
                    // Anything in the map that is not a ComponentInfo is taken to be a TextInfo.
                    TextInfo textInfo = (TextInfo) obj;
                    AutofitTextRel autoFitTxtView = new AutofitTextRel(BirthdateCackeActivity.this);
                    txt_stkr_rel.addView(autoFitTxtView);
                    autoFitTxtView.setMainLayoutWH(main_rel.getWidth(), main_rel.getHeight());
                    autoFitTxtView.setTextInfo(textInfo, withMarin);
                    autoFitTxtView.setId(View.generateViewId());
                    autoFitTxtView.setOnTouchCallbackListener(BirthdateCackeActivity.this);
                    autoFitTxtView.setBorderVisibility(false);

                    // These fields are overwritten by each text entry, so they end up holding the
                    // style of the highest-ordered text.
                    fontName = textInfo.getFONT_NAME();
                    tColor = textInfo.getTEXT_COLOR();
                    shadowColor = textInfo.getSHADOW_COLOR();
                    shadowProg = textInfo.getSHADOW_PROG();
                    tAlpha = textInfo.getTEXT_ALPHA();
                    bgDrawable = textInfo.getBG_DRAWABLE();
                    bgAlpha = textInfo.getBG_ALPHA();
                    rotation = textInfo.getROTATION();
                    bgColor = textInfo.getBG_COLOR();
                    sizeFull++;
                    if (txtShapeList.size() == sizeFull) {
                        dialogShow = true;
                    }
                }

            }
            // The dialog is dismissed here only when every entry has been counted in sizeFull and
            // dialogShow was left true. A sticker handed to SaveStickersAsync is not counted in
            // this pass.
            if (txtShapeList.size() == sizeFull) {
                if (dialogShow) {
                    dialogIs.dismiss();
                }
            }


        }
    }

    String ratio;
    int template_id;
    /**
     * This counts the entries placed or given up on in the sticker load, and is compared with
     * txtShapeList.size() to decide when to dismiss the dialog.
     */
    int sizeFull;
    String frame_Name;
    String frame_Url;
    String temp_path;
    String fontName;
    String hex;

    int tColor;
    int shadowColor;
    int shadowProg;
    int tAlpha;
    String bgDrawable;
    int bgAlpha;
    float rotation;
    int bgColor;

    String overlay_Name;
    OverlayPhotoAdapter adaptor_overlay;
}
