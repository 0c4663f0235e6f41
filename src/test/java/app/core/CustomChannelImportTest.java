package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own channels: a channel file's lines as the import reads them, and an import merged
 * into the saved list (order, names folded, a stream URL kept once with its types joined, numbers
 * from 9000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomChannelImportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ChannelItem2 channel(String name, String url, int type) {
        return UserDefinedUtils.parseChannelLine(name + "," + url + "," + type);
    }

    @Test
    public void aChannelFileKeepsOnlyNamedLinesWithAUrl() throws Exception {
        File list = folder.newFile("channel.txt");
        Files.write(list.toPath(), ("\ufeffNews,http://h/a,2\n# comment\nonlyname\n,http://h/x\n"
                + " Sports ,http://h/b\nMovies,http://h/c,abc\n").getBytes(StandardCharsets.UTF_8));

        List<ChannelItem2> channels = UserDefinedUtils.loadChannelFiles(Arrays.asList(list, new File(folder.getRoot(), "none.txt")));

        assertEquals(3, channels.size());
        assertEquals("News", channels.get(0).name);
        assertEquals(3, channels.get(0).streams.get(0).type);
        assertEquals("Sports", channels.get(1).name);
        assertEquals(1, channels.get(1).streams.get(0).type);
        assertEquals("http://h/c", channels.get(2).streams.get(0).url);
        assertEquals(1, channels.get(2).streams.get(0).type);
        assertNull(UserDefinedUtils.loadChannelFiles(Arrays.asList(new File(folder.getRoot(), "none.txt"))));
    }

    @Test
    public void anImportIsMergedIntoTheSavedChannels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File saved = UserDefinedUtils.getChannelFile(app);
        saved.delete();
        assertFalse(UserDefinedUtils.importChannels(
                new ArrayList<>(Arrays.asList(channel("A", "u1", 1), channel("B", "u2", 1))), 1, app));

        assertTrue(UserDefinedUtils.importChannels(new ArrayList<>(Arrays.asList(
                channel("B", "u3", 1), channel("C", "u1", 2), channel("A", "u4", 1))), 0, app));

        assertEquals("A,u4,1\nA,u1,3\nB,u3,1\nB,u2,1\n",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        CustomChannelManager manager = CustomChannelManager.getInstance(app);
        assertEquals(2, manager.allChannels.size());
        assertEquals("custom_A", manager.allChannels.get(0).getId());
        assertEquals(9000, manager.allChannels.get(0).getNum());
        assertEquals(9001, manager.allChannels.get(1).getNum());
    }
}
