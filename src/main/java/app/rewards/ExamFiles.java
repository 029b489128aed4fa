/*
 * Builds paths for numbered sentence and word exam files inside the app's external "serialize"
 * directory, creating that directory first if it is absent. Only a path is returned, and no file
 * is created.
 */
package app.rewards;

import android.content.Context;

import java.io.File;

public class ExamFiles {

    public static String getSentenceExamPath(Context context, int number) {
        File dir = context.getExternalFilesDir("serialize");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "sentence_exam_" + number).getPath();
    }

    public static String getWordExamPath(Context context, int number) {
        File dir = context.getExternalFilesDir("serialize");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "word_exam_" + number).getPath();
    }

}
