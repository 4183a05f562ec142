/*
 * Tests LogFileUtil under Robolectric: writing entries to a file in a temporary folder, counting
 * and reading them back, naming files by type and date, parsing dates out of names, and uploading
 * a file to GameServers' log endpoint. The upload tests check that a file is deleted once the
 * server takes its batch or when its content can't be formatted, and kept when the server can't be
 * reached.
 */
package cn.uc.paysdk.log.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belderia.kitchen.host.GameServers;

import cn.uc.paysdk.common.CommonVars;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogFileUtilTest {

    /**
     * A fresh folder for each test, so files from one test never meet another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Appends each entry to logs/<name> under the temporary folder and fails the test if a write
     * is refused; the logs directory is never made here, so writeLogFile must create it.
     */
    private String write(String name, String... entries) {
        String path = new File(folder.getRoot(), "logs/" + name).getPath();
        for (String entry : entries) {
            assertTrue(LogFileUtil.writeLogFile(path, entry));
        }
        return path;
    }

    @Test
    public void writesReadsAndCountsEntries() throws Exception {
        // Two entries give a count of 2, and index 1 reads back as the pay entry's JSON string.
        String path = write(LogFileUtil.buildLogFileName(2), "{\"event\":\"open\"}", "{\"event\":\"pay\",\"amount\":6}");
        assertEquals(2, LogFileUtil.countLogsInFile(path));
        assertEquals("pay", new JSONObject(LogFileUtil.readLogs(new FileInputStream(path)).getString(1)).getString("event"));
    }

    @Test
    public void namesFilesAndReadsTheirDates() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Types 4 and 5 name fatal and anr files stamped with today's date as yyyyMMdd.
        assertEquals("fatal_" + today + "_log", LogFileUtil.buildLogFileName(4));
        assertEquals("anr_" + today + "_log", LogFileUtil.buildLogFileName(5));
        String upload = LogFileUtil.buildUploadFileName("sys_20261216_log");
        // An upload name carries a 14-digit yyyyMMddHHmmss stamp in place of the date, and a
        // numeric suffix.
        assertTrue(upload, upload.matches("sys_\\d{14}_log_upload\\d+"));

        // Plain names parse with the 8-digit pattern and upload names with the 14-digit one; a
        // name whose date part fits neither gives null.
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20261216"), LogFileUtil.parseLogFileDate("sys_20261216_log"));
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20261216093000"),
                LogFileUtil.parseLogFileDate("sys_20261216093000_log_upload1"));
        assertNull(LogFileUtil.parseLogFileDate("sys_2026_log"));
    }

    @Test
    public void uploadsABatchToTheLogServerAndDeletesTheFileOnlyWhenItIsTaken() throws Exception {
        // Starts the local GameServers, so the default LOG_SERVER answers.
        GameServers.start();
        String path = write(LogFileUtil.buildLogFileName(1), "{\"event\":\"start\"}");
        // Type 1 makes a sys file, so the batch must arrive tagged sys.
        assertTrue(LogFileUtil.uploadLogFile(path, true));
        assertFalse(new File(path).exists());
        // received records each request as path and body; the last one is this upload.
        String batch = GameServers.received.get(GameServers.received.size() - 1);
        assertEquals("/log {\"type\":\"sys\",\"logs\":[{\"event\":\"start\"}]}", batch);

        String server = CommonVars.LOG_SERVER;
        // Nothing listens on port 1 here, so the post fails and the file must be kept.
        CommonVars.LOG_SERVER = "http://127.0.0.1:1/log";
        try {
            path = write(LogFileUtil.buildLogFileName(1), "{\"event\":\"offline\"}");
            LogFileUtil.uploadLogFile(path, true);
            assertTrue(new File(path).exists());
        } finally {
            // Restored in finally, so a failed assertion can't leave later tests pointed at the
            // dead port.
            CommonVars.LOG_SERVER = server;
        }
    }

    @Test
    public void aFileWithAnEntryThatIsNotJsonIsDeletedAndAMissingFileIsDone() {
        String path = write(LogFileUtil.buildLogFileName(4), "{\"event\":\"crash\"}", "not json");
        // The non-JSON entry makes formatting fail: the call returns false yet still deletes the
        // file.
        assertFalse(LogFileUtil.uploadLogFile(path, false));
        assertFalse(new File(path).exists());
        // A file that no longer exists counts as done, so the call returns true.
        assertTrue(LogFileUtil.uploadLogFile(path, true));
    }
}
