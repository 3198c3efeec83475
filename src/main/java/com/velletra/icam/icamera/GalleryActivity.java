/*
 * Shows the JPEG and MP4 files of the app's Pictures folder in a three-column grid, loading each
 * cell's file with Glide. The list is read once in onCreate, so files saved later appear only when
 * the activity is created again.
 */
package com.velletra.icam.icamera;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;
import com.velletra.icam.icamera.until.OtherUntil;

import java.io.File;
import java.util.List;

/**
 * The photos and videos of the app's folder, newest first.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getResources().getString(org.wysaid.library.R.string.app_name);
        // Sorted newest first by modification time; a missing folder gives an empty list and so an
        // empty grid.
        final List<File> files = OtherUntil.listMedia(path);
        RecyclerView rvGallery = findViewById(R.id.rv_gallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));
        rvGallery.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty subclass; the root of item_gallery must
                // be an ImageView for the cast made when binding.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Glide ties the load to this activity's lifecycle and replaces any earlier load
                // in a reused cell.
                Glide.with(GalleryActivity.this).load(files.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
    }
}
