/*
 * Returns everything the launcher writes to stdout and stderr as one UTF-8 string, and restores
 * both streams even if the launcher throws.
 */
package com.talverix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.launch.Launcher;

/**
 * Runs the launcher as a user would and answers what it printed.
 */
final class LaunchHelper {

    private LaunchHelper() {}

    static String run(String... args) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        // One capture serves both streams, so error and normal lines keep the order they were
        // written in.
        System.setErr(capture);
        try {
            Launcher.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
