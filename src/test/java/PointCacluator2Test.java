/*
 * Runs PointCacluator2 as a child process on its example data, copied into a temporary directory
 * and sometimes edited first, then checks the per-block scores in output.txt; copy must come
 * before any edit and run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointCacluator2Test {

	@TempDir
	Path dir;

	@Test
	void exampleBatchWritesOneScorePerBlock() throws Exception {
		PointCacluatorTest.copy("PointCacluator2", dir);
		PointCacluatorTest.run("PointCacluator2", dir);
		assertEquals("第1筆, 分數為:21\n第2筆, 分數為:15\n", Files.readString(dir.resolve("output.txt")));
	}

	@Test
	void anOrderPlatedTwiceEarnsItsRewardOnce() throws Exception {
		PointCacluatorTest.copy("PointCacluator2", dir);
		Path players = dir.resolve("players.txt");
		// Bumps the first line reading 6 to 7 and adds a second plating of o2 at 16; the unchanged
		// expected output shows no extra reward.
		Files.writeString(players, Files.readString(players).replaceFirst("6\n", "7\n").replace("2 10 o2 f", "2 10 o2 f\n1 16 o2 f"));
		PointCacluatorTest.run("PointCacluator2", dir);
		assertEquals("第1筆, 分數為:21\n第2筆, 分數為:15\n", Files.readString(dir.resolve("output.txt")));
	}

	@Test
	void aBrokenBlockGetsItsMessageAndTheNextIsStillScored() throws Exception {
		PointCacluatorTest.copy("PointCacluator2", dir);
		Path players = dir.resolve("players.txt");
		Files.writeString(players, Files.readString(players).replaceFirst("1 0 o1 s", "1 0 o1 z"));
		PointCacluatorTest.run("PointCacluator2", dir);
		// The first block's message ends with an empty line before the second block's score.
		assertEquals("第1筆, 分數為:錯誤類型: 未知動作 z,訂單編號o1\n\n第2筆, 分數為:15\n",
				Files.readString(dir.resolve("output.txt")));
	}
}
