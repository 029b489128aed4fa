package app.rewards;

import android.content.Context;

import java.io.File;

public class ExamFiles {

    /**
     * Both exam paths live in the app's external "serialize" directory. For example, number 3
     * gives ".../serialize/sentence_exam_3". The result of mkdirs is not checked.
     */
    public static String getSentenceExamPath(Context context, int number) {
        File exam = context.getExternalFilesDir("serialize");
        if (!exam.exists()) exam.mkdirs();
        return new File(exam, "sentence_exam_" + number).getPath();
    }

    public static String getWordExamPath(Context context, int number) {
        File exam = context.getExternalFilesDir("serialize");
        if (!exam.exists()) exam.mkdirs();
        return new File(exam, "word_exam_" + number).getPath();
    }

}
