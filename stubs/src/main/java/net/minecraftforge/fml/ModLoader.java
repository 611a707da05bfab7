// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Finds the mods on the class path by their META-INF/mods.toml, constructs each one's @Mod class
 * with an FMLJavaModLoadingContext, registers the jar's @Mod.EventBusSubscriber classes, loads the
 * configs the mod registered and fires common setup. Mods are constructed once per JVM; each
 * later start loads their configs again from its own config folder.
 */
public final class ModLoader {
    private static final Map<String, FMLJavaModLoadingContext> LOADED = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static synchronized Map<String, FMLJavaModLoadingContext> loadMods(Path configDir) {
        try {
            if (LOADED.isEmpty()) {
                for (URL metadata : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                    construct(metadata);
                }
            }
            for (FMLJavaModLoadingContext context : LOADED.values()) {
                for (ModConfig config : context.getConfigs()) {
                    config.load(configDir);
                    context.getModEventBus().post(new ModConfigEvent.Loading(config));
                }
                context.getModEventBus().post(new FMLCommonSetupEvent());
            }
            return LOADED;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void construct(URL metadata) throws IOException {
        Config toml = parse(metadata);
        Map<String, JsonObject> mixinConfigs = new LinkedHashMap<>();
        for (String name : mixinConfigs(toml)) {
            try (Reader reader = new InputStreamReader(new URL(metadata, "../" + name).openStream(), StandardCharsets.UTF_8)) {
                mixinConfigs.put(name, JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        // Mixin refuses to load a mixin class itself: their packages are not scanned.
        List<String> mixinPackages = mixinConfigs.values().stream()
                .map(json -> json.get("package").getAsString().replace('.', '/') + "/").toList();
        List<Class<?>> classes = classesBeside(metadata, mixinPackages);
        for (Config mod : toml.<List<Config>>get("mods")) {
            String modId = mod.get("modId");
            Class<?> modClass = classes.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class with id " + modId + " beside " + metadata));
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
            try {
                modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e);
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
            }
            LOADED.put(modId, context);
            System.out.println("[ModLoader] Loaded mod " + modId + " (" + modClass.getName() + ")");
        }
        // Mixin applies them to the classes that the start's transforming class loader defines.
        mixinConfigs.forEach((name, json) -> System.out.println("[ModLoader] Mixin config " + name + " (package "
                + json.get("package").getAsString() + ", mixins " + json.get("mixins") + ") is "
                + (ModMixinService.isTransformed(ModLoader.class) ? "applied through Mixin" : "not applied: this server was not started by Main.main")));
    }

    private static Config parse(URL metadata) throws IOException {
        try (Reader reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
            return new TomlParser().parse(reader);
        }
    }

    private static List<String> mixinConfigs(Config toml) {
        List<Config> mixins = toml.get("mixins");
        return mixins == null ? List.of() : mixins.stream().map(m -> m.<String>get("config")).toList();
    }

    /** The [[mixins]] configs of every mod's META-INF/mods.toml on the class path. */
    public static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL metadata : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            configs.addAll(mixinConfigs(parse(metadata)));
        }
        return configs;
    }

    /** Every class of the jar or classes folder that holds this metadata file, but those of the skipped packages. */
    private static List<Class<?>> classesBeside(URL metadata, List<String> skippedPackages) throws IOException {
        List<String> names = new ArrayList<>();
        if (metadata.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) metadata.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root;
            try {
                root = Path.of(metadata.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.equals("module-info.class") || skippedPackages.stream().anyMatch(name::startsWith)) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                System.out.println("[ModLoader] Skipped " + name + ": " + e);
            }
        }
        return classes;
    }
}
