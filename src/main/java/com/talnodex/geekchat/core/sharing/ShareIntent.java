/*
 * Builds an ACTION_SEND intent from a Builder and starts it, either as is or aimed at one
 * installed activity. Text, subject and type go into the intent when it is built, and a local file
 * path becomes the stream extra at once. An http(s) URL or a raw resource id is only stored, then
 * copied into a file under the FileHolder's directory when share runs. share does that copy on a
 * one-thread executor, waits for it, attaches the file's Uri and hands off to tryShare, which may
 * first resolve the target activity by a class-name substring.
 */
package com.talnodex.geekchat.core.sharing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.talnodex.geekchat.core.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShareIntent {
    private final Intent intent;
    /**
     * Core size zero, at most one thread and zero keep-alive: fetches run one at a time and the
     * worker ends once the queue drains.
     */
    private final ExecutorService service;
    private String fileUrl;
    /**
     * -1, the Builder default, means no raw resource was given.
     */
    private int resource;
    private String targetComponent;

    @SuppressWarnings("NullableProblems")
    private ShareIntent(@NonNull Builder builder) {
        service = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        intent = new Intent(Intent.ACTION_SEND);
        if(!TextUtils.isEmpty(builder.subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, builder.subject);
        }
        if(!TextUtils.isEmpty(builder.file)){
            if(builder.file.startsWith("http://") || builder.file.startsWith("https://")){
                fileUrl = builder.file;
            }else{
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(builder.file)));
            }
        }
        if(!TextUtils.isEmpty(builder.component)){
            targetComponent = builder.component;
        }
        resource = builder.resource;
        // Text is put even when null, unlike subject, which is skipped when empty.
        intent.putExtra(Intent.EXTRA_TEXT, builder.text);
        intent.setType(builder.type);
    }

    /**
     * Returns true once startActivity has been called; false only when a target component is set
     * and no resolved activity matches it.
     */
    private boolean tryShare(Context context) {
        boolean success;
        if (TextUtils.isEmpty(targetComponent)) {
            context.startActivity(intent);
            success = true;
        } else {
            // Lists activities that accept this send intent; the first whose class name contains
            // targetComponent wins, e.g. Compose matches a class named x.ComposeActivity.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            boolean any = false;
            for (ResolveInfo info : list) {
                if (info.activityInfo.name.contains(targetComponent)) {
                    ActivityInfo activityInfo = info.activityInfo;
                    ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    intent.setComponent(name);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setFlags replaces any earlier flags; NEW_TASK is what lets a non-activity
                    // Context start the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    any = true;
                    break;
                }
            }
            if (any) {
                context.startActivity(intent);
                success = true;
            } else {
                success = false;
            }
        }
        return success;
    }

    /**
     * Precedence is URL, then resource, then the plain intent. future.get() blocks the calling
     * thread until the file is written. Any exception, such as a failed download wrapped in
     * ExecutionException or a startActivity failure, is printed and the result stays false.
     */
    public boolean share(Context context, FileHolder holder) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(fileUrl)) {
                Future<File> future = service.submit(new InternetFileFetcher(fileUrl, holder.directory()));
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(future.get()));
                success = tryShare(context);
            } else if(resource != -1) {
                // If a local path was also given, this replaces the stream extra set in the
                // constructor.
                Future<File> future = service.submit(new ResourceFileFetcher(context, resource, holder.directory()));
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(future.get()));
                success = tryShare(context);
            } else {
                success = tryShare(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static class InternetFileFetcher implements Callable<File> {
        private final String url;
        private final File directory;
        private final String fileName;

        /**
         * The name is the current time in milliseconds plus the extension of the last path
         * segment: for .../img/pic.png and a clock of 12345 the file is 12345.png, and a segment
         * without a dot gives just 12345.
         */
        private InternetFileFetcher(String url, File directory) {
            this.url = url;
            this.directory = directory;
            String segment = Uri.parse(this.url).getLastPathSegment();
            int dot = segment == null ? -1 : segment.lastIndexOf('.');
            String name = dot >= 0 ? segment.substring(dot) : "";
            fileName = Long.toString(System.currentTimeMillis()) + name;
        }

        @Override
        public File call() throws Exception {
            File file = new File(directory, fileName);
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.url);
                // Wraps the connection for Firebase Performance Monitoring network tracing before
                // connecting.
                URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.connect();

                input = new BufferedInputStream(conn.getInputStream());
                // Append is false, so an existing file of the same name is truncated.
                output = new FileOutputStream(file, false);
                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                IoUtils.closeSilently(output);
                IoUtils.closeSilently(input);
            }
            return file;
        }
    }

    private static class ResourceFileFetcher implements Callable<File> {
        private final File directory;
        private final int resource;
        private final String fileName;
        private final Context context;

        private ResourceFileFetcher(Context context, int resource, File directory) {
            this.directory = directory;
            this.resource = resource;
            // The name is the resource id plus .jpg whatever the content, so each share of the
            // same resource overwrites the same file.
            fileName = Integer.toString(resource) + ".jpg";
            this.context = context;
        }

        @Override
        public File call() {
            File file = new File(directory, fileName);
            try {
                InputStream input = context.getResources().openRawResource(resource);
                OutputStream output = new FileOutputStream(file, false);
                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }
    }

    /**
     * Supplies the directory fetched files are written to; share asks for it only on the URL and
     * resource paths.
     */
    public interface FileHolder {
        File directory();
    }

    public static class Builder {
        private final String text;
        private String file;
        private int resource = -1;
        private String type;
        private String subject;
        private String component;

        public Builder(String text) {
            this.text = text;
        }

        public Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        /** Local path or http(s) url of the file to share*/
        public Builder setFile(String file) {
            this.file = file;
            return this;
        }

        /** Raw resource id of the file to share*/
        public Builder setFile(int resource) {
            this.resource = resource;
            return this;
        }

        public Builder setType(String intentType) {
            this.type = intentType;
            return this;
        }

        /**
         * Matched in tryShare as a substring of resolved activity class names; an empty or unset
         * value means the intent starts without a target.
         */
        public Builder setComponent(String componentName) {
            this.component = componentName;
            return this;
        }

        public ShareIntent build() {
            return new ShareIntent(this);
        }
    }
}
