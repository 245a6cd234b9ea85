/*
 * Builds request arguments and a matching BulletinTask, then hands both to BanbantongApi. It
 * covers publishing a bulletin with image and attachment files, loading bulletin pages, loading
 * the class list and fetching contents by a joined id list. Results reach the ChargeListener
 * through the task. A bulletin whose images are too large fails before any request is made.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.task.RequestTask2;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public final class ApiHelper {

    public static void publishBulletin(Context context,
                                       String subject,
                                       String content,
                                       String classIds,
                                       int typeId,
                                       ArrayList<String> imgs,
                                       ArrayList<String> attachments,
                                       ChargeListener callback) {

        // Image sizes are summed as the files are added, and the check runs after each one. With 2
        // MB and 1.5 MB images, the total of 3.5 MB exceeds 3,145,728 bytes, so the second image
        // aborts the publish.
        int len = imgs.size();
        final File[] images = new File[len];
        long size = 0;
        for (int i = 0; i < len; i++) {
            final File img = new File(imgs.get(i));
            images[i] = img;
            size += img.length();
            if (size > 3 * 1024 * 1024) {
                callback.onError(AppException.serverError(0, "图片总大小不能超过3M"));
                return;
            }
        }

        len = attachments.size();
        final File[] files = new File[len];
        for (int i = 0; i < len; i++) {
            final File attachment = new File(attachments.get(i));
            files[i] = attachment;
        }

        // typeId 0 gives task type 5 and any other value gives type 4. BulletinTask uses these
        // only to pick the upload message, and it returns the raw response for both.
        int type = typeId == 0 ? 5 : 4;
        final BulletinTask task = new BulletinTask(context, -1, type, callback);
        BanbantongApi.publishBulletin(context, classIds, subject, content, typeId, files, images, task);
    }

    public static void getContentsByIds(Set<String> set, RequestTask2 task) {
        // With no ids the method returns at once, and the task is never started or notified.
        if (set == null || set.isEmpty()) {
            return;
        }

        StringBuilder ids = new StringBuilder();
        for (Object str : set) {
            ids.append(str).append(",");
        }

        // Every id is followed by a comma, so the last character is removed: ids a and b become
        // "a,b," and then "a,b".
        ids.trimToSize();
        ids.deleteCharAt(ids.length() - 1);
        ids.trimToSize();

        BanbantongApi.getContentsByIds(ids.toString(), task);
    }

    public static void getBulletin2(Context context, int classId, long id, int pageSize, int type, ChargeListener callback) {
        BulletinTask task = new BulletinTask(context, classId, type, callback);
        BanbantongApi.getBulletin2(context, classId, id, pageSize, type, task);
    }

    public static void getClassList(Context context, ChargeListener callback) {
        BulletinTask task = new BulletinTask(context, -1, 3, callback);
        BanbantongApi.getClassList(context, task);
    }

}
