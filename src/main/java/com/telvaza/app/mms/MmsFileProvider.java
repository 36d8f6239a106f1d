/*
 * Stores outgoing MMS PDU bytes as mms_*.dat files in the app cache directory and serves them
 * through content URIs whose authority is the package name plus ".MmsFileProvider".
 * savePduAndGetUri writes the file and builds the URI with getContentUri. A reader of that URI
 * then reaches openFile, which takes only the last path segment and maps it back into the cache
 * directory through resolveCacheFile. delete removes a single file, and cleanupOldFiles removes
 * old ones by age. The cache directory is the only shared state, and the fixed mms_*.dat name
 * pattern ties saving, serving and cleanup together.
 */
package com.telvaza.app.mms;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * MMS 통신사 전송용 파일 제공자
 * 
 * 이 Provider는 캐시 디렉토리의 PDU 파일을 content:// URI로 제공함.
 */
public final class MmsFileProvider extends ContentProvider {
    private static final String TAG = "MmsFileProvider";

    @Override
    public boolean onCreate() {
        Log.d(TAG, "MmsFileProvider 생성됨");
        // Returning true reports a successful start; no setup is needed because every method looks
        // up the cache directory on demand.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        // URI에서 파일명 추출 (content://패키지명.MmsFileProvider/파일명.dat)
        String fileName = uri.getLastPathSegment();
        // getLastPathSegment returns null for a URI with no path, so such a request opens nothing.
        if (fileName == null) {
            Log.e(TAG, "파일명이 null: " + uri);
            return null;
        }

        Context context = getContext();
        // getContext can be null before the provider is attached, and then nothing is served.
        if (context == null) return null;

        // 캐시 디렉토리에서 파일 찾기
        File file = resolveCacheFile(context.getCacheDir(), fileName);
        // resolveCacheFile returns null when the segment, once made canonical, points outside the
        // cache directory.
        if (file == null) {
            Log.e(TAG, "캐시 디렉토리 밖의 경로: " + uri);
            return null;
        }
        // The existence check comes before the mode is chosen, so only files already present are
        // opened, whatever mode is requested.
        if (!file.exists()) {
            Log.e(TAG, "파일 없음: " + file.getAbsolutePath());
            return null;
        }

        Log.d(TAG, "파일 열기: " + file.getAbsolutePath() + " (" + file.length() + " bytes)");

        // Only the exact mode "r" opens read-only; any other mode string, such as "w" or "rw",
        // opens read-write with the create flag.
        try {
            // 읽기 전용 또는 읽기/쓰기(생성) 모드로 열기
            int pfdMode = "r".equals(mode) 
                    ? ParcelFileDescriptor.MODE_READ_ONLY
                    : ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
            
            return ParcelFileDescriptor.open(file, pfdMode);
        } catch (IOException e) {
            Log.e(TAG, "파일 열기 실패", e);
            return null;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // URI에서 파일명 추출해서 삭제
        String fileName = uri.getLastPathSegment();
        // Uses the same cache-directory check as openFile and ignores selection arguments; the
        // result is 1 only when an existing file was actually removed, otherwise 0.
        if (fileName != null && getContext() != null) {
            File file = resolveCacheFile(getContext().getCacheDir(), fileName);
            if (file != null && file.exists() && file.delete()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 캐시 디렉토리 안의 파일만 반환 (디렉토리 밖이면 null)
     */
    @Nullable
    private static File resolveCacheFile(@NonNull File baseDir, @NonNull String fileName) {
        try {
            // new File joins the name under baseDir without checking it, so a segment such as
            // "../shared_prefs/x.xml" would point outside; the canonical paths below expose that.
            File file = new File(baseDir, fileName);
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator demands a real child: with base /a/cache, /a/cache/f passes
            // while /a/cache2/f and /a/cache itself both fail.
            if (!filePath.startsWith(basePath + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            // A path that cannot be made canonical is treated like one outside the directory.
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // The same MIME type is reported for every URI, whatever the file holds.
        return "application/octet-stream";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null; // 삽입 미지원
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null; // 쿼리 미지원
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * PDU 데이터를 캐시 파일로 저장하고 content:// URI 반환
     * 
     * @param context 컨텍스트
     * @param pduData PDU 바이트 배열
     * @param smsId SMS ID (파일명에 사용)
     * @return content:// URI
     */
    public static Uri savePduAndGetUri(@NonNull Context context, byte[] pduData, @Nullable String smsId) throws IOException {
        // 파일명 생성: mms_{smsId}.dat 또는 UUID
        String fileName;
        // A null or empty ID falls back to a random UUID with its dashes removed, giving a
        // 32-hex-digit name.
        if (smsId != null && !smsId.isEmpty()) {
            // SMS ID에서 안전하지 않은 문자 제거
            String safeId = smsId.replaceAll("[^a-zA-Z0-9_-]", "_");
            // Every character other than ASCII letters, digits, underscore and dash has become an
            // underscore, so "12:3/4" gives "mms_12_3_4.dat" and cannot form a path; the same ID
            // always maps to the same file.
            fileName = "mms_" + safeId + ".dat";
        } else {
            fileName = "mms_" + UUID.randomUUID().toString().replace("-", "") + ".dat";
        }

        // 캐시 디렉토리에 파일 저장
        File pduFile = new File(context.getCacheDir(), fileName);
        
        // FileOutputStream truncates an existing file, so saving again with the same ID replaces
        // the earlier PDU; try-with-resources closes the stream even if write fails, and the
        // IOException reaches the caller.
        try (FileOutputStream fos = new FileOutputStream(pduFile)) {
            fos.write(pduData);
        }

        Log.d(TAG, "PDU 파일 저장: " + pduFile.getAbsolutePath() + " (" + pduData.length + " bytes)");

        // content:// URI 생성
        return getContentUri(context, fileName);
    }

    /**
     * 파일명으로 content:// URI 생성
     */
    public static Uri getContentUri(@NonNull Context context, @NonNull String fileName) {
        // The path is just the file name, so openFile and delete read it back as the last path
        // segment.
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getPackageName() + ".MmsFileProvider")
                .path(fileName)
                .build();
    }

    /**
     * 오래된 PDU 파일 정리 (1시간 이상 경과)
     */
    public static void cleanupOldFiles(@NonNull Context context) {
        try {
            File cacheDir = context.getCacheDir();
            // 60 × 60 × 1000 = 3,600,000 ms; a file last modified 61 minutes ago is deleted, and
            // one at exactly 60 minutes is kept.
            long maxAge = 60 * 60 * 1000; // 1시간
            long now = System.currentTimeMillis();

            // listFiles returns null when the directory cannot be read, and cleanup then does
            // nothing.
            File[] files = cacheDir.listFiles();
            if (files == null) return;

            for (File file : files) {
                // The name filter matches the mms_*.dat pattern from savePduAndGetUri, so other
                // cache files are left alone.
                if (file.getName().startsWith("mms_") && file.getName().endsWith(".dat")) {
                    if (now - file.lastModified() > maxAge) {
                        if (file.delete()) {
                            Log.d(TAG, "오래된 MMS 파일 삭제: " + file.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so callers never see an exception from cleanup.
            Log.e(TAG, "캐시 정리 실패: " + e.getMessage());
        }
    }

    /**
     * 기본 파일명으로 PDU 저장 및 URI 반환
     */
    public static Uri savePduAndGetUri(@NonNull Context context, byte[] pduData) throws IOException {
        // Passing null takes the random-UUID branch, so each call writes a new file.
        return savePduAndGetUri(context, pduData, null);
    }
}
