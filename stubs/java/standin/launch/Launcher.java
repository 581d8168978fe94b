/*
 * Runs standin.Game's static run method in a child class loader that defines each class found as a
 * plain file on the class path from Mixin-transformed bytes and hands other classes to the parent;
 * Mixin starts once, its configs taken from the mods.toml and its side from the first argument.
 */
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stands in for NeoForge's loader start: runs {@code standin.Game} with the class path's own classes passed
 * through Mixin's transformer.
 */
public final class Launcher {
    private static IMixinTransformer transformer;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        IMixinTransformer mixins = transformer(args[0].equals("client") ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        ClassLoader libraries = Launcher.class.getClassLoader();
        ClassLoader game = new ClassLoader("game", libraries) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    URL url = libraries.getResource(name.replace('.', '/') + ".class");
                    if (url == null || !url.getProtocol().equals("file")) return libraries.loadClass(name);
                    try (InputStream in = url.openStream()) {
                        byte[] bytes = mixins.transformClassBytes(name, name, in.readAllBytes());
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        Class.forName("standin.Game", true, game).getMethod("run", String[].class).invoke(null, (Object) args);
    }

    /** Starts Mixin once, with the configs of the mods.toml's [[mixins]] entries, in the DEFAULT phase. */
    private static synchronized IMixinTransformer transformer(MixinEnvironment.Side side) throws IOException {
        if (transformer == null) {
            MixinBootstrap.init();
            try (InputStream toml = Launcher.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
                Matcher mixins = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                        .matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
                while (mixins.find()) Mixins.addConfiguration(mixins.group(1));
            }
            MixinEnvironment.getDefaultEnvironment().setSide(side);
            MixinHost host = (MixinHost) MixinService.getService();
            host.phases.accept(MixinEnvironment.Phase.DEFAULT);
            transformer = host.factory.createTransformer();
        }
        return transformer;
    }
}
