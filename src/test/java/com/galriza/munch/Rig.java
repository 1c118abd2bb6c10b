package com.galriza.munch;

import com.galriza.component.PaneFrame;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import org.junit.jupiter.api.function.Executable;

import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Starts the game through its own main, lets the loop run, then stops the loop so that a test can
 * drive each turn itself: keys go into keysDown, turns through the game's own turn methods, and
 * results are read from the fields the game holds.
 */
final class Rig {

    final MunchMates game;
    final PaneFrame frame;

    private Rig(MunchMates game, PaneFrame frame) {
        this.game = game;
        this.frame = frame;
    }

    static Rig start(String init) throws Exception {
        Files.writeString(Path.of("munchmates.init"), init);
        Thread loop = new Thread(() -> MunchMates.main(new String[0]));
        loop.setDaemon(true);
        loop.start();

        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof PaneFrame && f.isShowing() && f.getComponentCount() > 0) {
                    MunchMates game = (MunchMates) f.getComponent(0);
                    if ((Boolean) get(game, "gameIsRunning")) {
                        set(game, "gameIsRunning", false);
                        loop.join();
                        return new Rig(game, (PaneFrame) f);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("the game did not start");
    }

    void close() {
        frame.dispose();
    }

    /** One press of a key on the menu: pressed for one poll, released for the next. */
    void menu(int key) {
        game.keysDown[key] = true;
        game.processMenuAction();
        game.keysDown[key] = false;
        game.processMenuAction();
    }

    /** Holds a key for the given number of game turns. */
    void hold(int key, int turns) throws Exception {
        game.keysDown[key] = true;
        turns(turns);
        game.keysDown[key] = false;
    }

    void turns(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            call("processGameTurn");
        }
    }

    Object call(String name) throws Exception {
        Method m = MunchMates.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(game);
    }

    Object get(String name) throws Exception {
        return get(game, name);
    }

    void set(String name, Object value) throws Exception {
        set(game, name, value);
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Runs code that should end the program, catching its System.exit. */
    static void expectExit(Executable run) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, run);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
