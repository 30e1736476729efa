/*
 * Static helpers for date text, word rows and files. Every date method builds its own
 * SimpleDateFormat in the default locale and time zone, so no formatter is shared between threads.
 * readWords copies cursor rows into WordRecord objects, and exportWords writes a list to
 * <path>/<tagName>.xml as UTF-8 through WordXmlWriter. clearDirectory deletes the files directly
 * inside a folder.
 */
package cn.norbevio.util;

import android.database.Cursor;

import cn.norbevio.model.item.WordRecord;
import cn.norbevio.data.WordXmlWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * FileDateUtils 文件和日期处理工具类
 */
public final class FileDateUtils {

    /**
     * 
     * today(取当前日期)
     * 
     * @return String 当前日期
     */
	public static String today() {
		// Gives a four-digit year, then a two-digit month and day, joined by hyphens, taken from
		// the device clock.
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(now);
	}

	public static String formatNow(String dateformat) {
		Date now = new Date();
		return formatDate(now,dateformat);
	}
	
	public static String formatDate(Date date,String dateformat) {
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException, which is passed on to the caller.
		SimpleDateFormat format = new SimpleDateFormat(dateformat);
		return format.format(date);
	}
	
	/**
	 * Returns a raw list of WordRecord, one per cursor row, in cursor order.
	 */
	public static ArrayList readWords(Cursor cursor) {
        String id_word;
        String spelling;
        String word_class;
        String pronounciation;
        String comment;
        String sentence;
        ArrayList words = new ArrayList();
        // A null cursor gives an empty list rather than an exception.
        if ( cursor == null) {
            return words;
        }
        // moveToFirst is false on an empty cursor, so no rows are read. The cursor is neither
        // closed nor rewound here, so the caller still owns it.
        if (cursor.moveToFirst()){
                do{
               	 
                    // 获取Cursor中当前指向的数据列的值
               	 int colNum;
               	 // The id comes from the tag-word column "tagword_id_word", so the cursor must
               	 // expose it and the five word columns read after it.
               	 colNum = cursor.getColumnIndex("tagword_id_word");
               	 id_word = cursor.getString(colNum);
               	 colNum = cursor.getColumnIndex("word_spelling");
               	 spelling = cursor.getString(colNum);
               	 colNum = cursor.getColumnIndex("word_class");
               	 word_class = cursor.getString(colNum);
               	 colNum = cursor.getColumnIndex("word_pronounciation");
               	 pronounciation = cursor.getString(colNum);
               	 colNum = cursor.getColumnIndex("word_comment");
               	 comment = cursor.getString(colNum);
               	 colNum = cursor.getColumnIndex("word_sentence");
               	 sentence = cursor.getString(colNum);
               	 
               	 WordRecord word = new WordRecord() ;
               	 word.id = id_word;
               	 word.name = spelling;
               	 word.wordClass = word_class;
               	 word.pronunciation = pronounciation;
               	 word.comment = comment;
               	 word.sentence = sentence;
               	 words.add(word);
                }while (cursor.moveToNext());
           }
        return words;
    }
	
	/**
	 * 
	 * parseDate(将日期格式的字符串转化为日期型格式)
	 * 
	 * @param datetime 日期格式的字符串, format 转换样式
	 * @return Date 日期型格式
	 */
	public static Date parseDate(String datetime, String format) {
		// The pattern must describe the input text; parsing is lenient by default, so out-of-range
		// fields roll over instead of failing.
		SimpleDateFormat dateformat = new SimpleDateFormat(format);
        Date date = null;
		try {
			date = dateformat.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a ParseException the trace is printed and null is returned, so callers must check for
		// null.
		return date;
	}


	/**
	 * Returns true only when WordXmlWriter finishes; every exception is printed and turned into
	 * false.
	 */
	public static boolean exportWords(String path,String tagName, ArrayList arrayList) {
		FileOutputStream fileStream = null;
		OutputStreamWriter writer = null;
		try {
            File filePath = new File(path);
            // The result of mkdirs is not checked; if the folder still cannot be used, opening the
            // file fails below and the method returns false.
            if (!filePath.exists() || !filePath.isDirectory()) {
                filePath.mkdirs();
            }
            // The file name is the tag name with ".xml" added, and any existing file of that name
            // is overwritten.
            File file = new File(filePath.getAbsolutePath() + File.separator + tagName + ".xml");
            // the file stays inside its folder, whatever the name holds
            if (!filePath.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                // For path "/sd/iword" and tagName "a/b", the canonical parent is "/sd/iword/a",
                // which is not the folder, so the export returns false.
                throw new IOException(tagName + " is not a file name in " + path);
            }

            fileStream = new FileOutputStream(file);
            writer = new OutputStreamWriter(fileStream, "UTF-8");
            WordXmlWriter.writeWords(writer, tagName,arrayList);
            // The finally block still runs before this value is returned, closing the writer and
            // the stream.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        } catch (Exception e) {
	        e.printStackTrace();
        } finally {
                // The writer is closed first so its buffered characters are flushed into the
                // stream. Errors while closing are ignored and do not change the result.
                try {
                        if (writer != null) {
                                writer.close();
                        }
                } catch (IOException e) {

                }
                try {
                        if (fileStream != null) {
                                fileStream.close();
                        }
                } catch (IOException e) {

                }
        }
        // Reached only after one of the catches above.
        return false;
	}

	/**
	 * 
	 * clearDirectory(清空dir对应的文件夹下面的文件)
	 * 
	 * @param dir 指定需要清除的文件夹
	 */
	public static void clearDirectory(String dir) {
        // listFiles returns null when the folder does not exist or is not a directory, and then
        // nothing is done.
        File file = new File(dir);
        File[] fileArray = file.listFiles();
	    if (fileArray != null) {
	    	for (File f : fileArray) {
	    		// Only direct children are removed; a subfolder that is not empty stays, and each
	    		// delete result is ignored.
	    		f.delete();
			}
	    }
	}	
}
