/*
 * Lets the user take or pick one photo and returns its saved path. onCreate fixes the target file
 * picFile once and keeps it across re-creation through onSaveInstanceState, since this activity
 * may be destroyed while the camera runs. The camera writes straight into picFile through a
 * FileProvider URI, while a gallery pick is copied into it in onActivityResult. Either way, the
 * result lists the path only if the file has content.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import tw.com.gartavan.app.scss19.iSmartapp.R;

/**
 * 拍照或從相簿選一張照片，存成本機檔案 (files/&lt;path&gt;/&lt;prefix&gt;時間.jpg)，
 * 以 RESULT_OK 回傳 "file_list" (ArrayList&lt;String&gt; 檔案路徑)；存檔失敗時 file_list 為空
 * 傳入：path (資料夾)、prefix (檔名開頭)
 */
public class PictureChooseActivity extends Activity {

    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    private File picFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_choose);
        if (savedInstanceState != null) {
            // Reusing the saved path keeps the camera's output file the same one that
            // onActivityResult checks.
            picFile = new File(savedInstanceState.getString("picFile"));
        } else {
            // Lives under internal app storage; mkdirs just returns false when the folder already
            // exists.
            File dir = new File(getFilesDir(), getIntent().getStringExtra("path"));
            dir.mkdirs();
            // e.g. prefix "pic_" gives pic_ followed by the current milliseconds and .jpg.
            picFile = new File(dir, getIntent().getStringExtra("prefix") + System.currentTimeMillis() + ".jpg");
        }

        findViewById(R.id.picture_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile needs a FileProvider with this authority whose paths cover the
                // files directory.
                Uri uri = FileProvider.getUriForFile(PictureChooseActivity.this,
                        getPackageName() + ".fileprovider", picFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The write grant lets the camera app store the image at this URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, CAMERA);
            }
        });
        findViewById(R.id.picture_gallery_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picFile", picFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure from either source returns RESULT_CANCELED with no data.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // For the camera, the camera app has already written picFile, so only a gallery pick needs
        // a copy.
        if (requestCode == GALLERY) {
            copy(data.getData());
        }
        ArrayList<String> fileList = new ArrayList<>();
        // An empty or missing file, such as after a failed copy, gives an empty list but still
        // RESULT_OK.
        if (picFile.length() > 0) {
            fileList.add(picFile.getPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("file_list", fileList));
        finish();
    }

    // 相簿選的照片複製到 picFile
    private void copy(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(picFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial file makes picFile.length() 0, so the result list stays empty.
            picFile.delete();
        }
    }
}
