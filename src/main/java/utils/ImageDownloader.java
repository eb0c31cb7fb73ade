/*
 * Queues image downloads with the system DownloadManager and records each download id with its
 * message in one DownloadRegistry. download builds the URL from the size preference, creates the
 * target folder and records the id. cancelDownloads removes every recorded id, then empties the
 * registry. getInstance creates the single instance lazily, so all callers share that registry.
 */
package utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

import ua.gardarix.bravivan.BraviVanApplication;

public class ImageDownloader {
    private static ImageDownloader instance;

    private DownloadRegistry downloadIds;

    private ImageDownloader() {
        downloadIds = new DownloadRegistry();
    }

    private String getImageBaseUrl(Context context) {
        String prefValue = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_images_size", "auto");
        String url = "http://images.plantcatalog.example/images_300/";

        // Unknown preference values fall to the default branch and get full-size images. With
        // "auto", a screen density of 320 keeps the images_300 URL, while 360 or more switches to
        // full size.
        switch (prefValue) {
            case "auto":
                if (BraviVanApplication.screenDensity >= 360) {
                    url = "http://images.plantcatalog.example/images/";
                }
                break;
            case "300p":
                break;
            case "full":
            default:
                url = "http://images.plantcatalog.example/images/";
                break;
        }

        return url;
    }

    public static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }

        return instance;
    }

    public void cancelDownloads(Context context) {
        DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        // getIds returns a separate array, so clearing the registry afterwards does not affect
        // this loop.
        Long[] ids = downloadIds.getIds();

        for (Long id : ids) {
            dm.remove(id);
        }

        downloadIds.clear();
    }

    public void download(Context context, String imageName, String title, String message) {
        String imageUrl = getImageBaseUrl(context) + imageName;
        String path = ((BraviVanApplication) context.getApplicationContext()).getImagesPath();

        // path is joined to imageName with no separator, so path must end with one. imageName may
        // hold subfolders, which is why the file's parent, not path, is created.
        File file = new File(path + imageName);
        File directory = new File(file.getParent());
        directory.mkdirs();

        DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        long downloadId = dm.enqueue(new DownloadManager.Request(Uri.parse(imageUrl))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setTitle(title)
                .setDescription(message)
                .setDestinationUri(Uri.fromFile(file))
        );

        downloadIds.put(downloadId, message);
    }

    public DownloadRegistry getDownloadRecords() {
        // This returns the live registry, so ids that callers remove here are no longer cancelled
        // by cancelDownloads.
        return downloadIds;
    }
}
