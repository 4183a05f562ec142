package com.belderia.kitchen.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media provider (authority "media"), which Robolectric lacks: it keeps
 * the rows and files of the images that MediaStore.Images.Media.insertImage inserts, under their
 * URIs.
 */
public class MediaStoreProvider extends ContentProvider {

    public final List<ContentValues> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        images.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, images.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        images.get((int) ContentUris.parseId(uri) - 1).putAll(values);
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing, where Android's media provider removes the matching rows.
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always null, where Android's media provider gives a cursor over the matching rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
