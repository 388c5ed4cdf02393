// Stand-in for a Bukkit Minecraft server, which is also its own plugin manager, scheduler and
// services manager: a console server that loads the plug-in jars in ./plugins and turns each typed
// line into players, events, ticks or a command (see the README).
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private record Handler(Listener listener, Method method) {}
    private record Task(Runnable task, long delay, long period) {}

    private final File pluginsFolder;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    // Vault and an economy plug-in: balances by player.
    private final Map<String, Double> balances = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(message); }
        public boolean hasPermission(String permission) { return true; }
    };

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
        services.put(Economy.class, (Economy) player -> balances.getOrDefault(player.getName().toLowerCase(), 0.0));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.line(line.trim());
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((name, keys) -> commands.put(name, new Command(name, keys.get("usage"))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((name, keys) -> permissionDefaults.put(name, keys.get("default")));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() { plugins.forEach(JavaPlugin::onDisable); }

    public void line(String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "join" -> {
                    Player player = new Player(words[1]);
                    players.put(words[1].toLowerCase(), player);
                    callEvent(new PlayerJoinEvent(player));
                }
                case "op" -> getPlayer(words[1]).setOp(true);
                case "break" -> callEvent(new BlockBreakEvent(getPlayer(words[1])));
                case "place" -> callEvent(new BlockPlaceEvent(getPlayer(words[1])));
                case "hit" -> {
                    Player victim = getPlayer(words[2]);
                    damage(new EntityDamageByEntityEvent(getPlayer(words[1]), victim != null ? victim : new Entity(words[2]), Double.parseDouble(words[3])));
                }
                case "hurt" -> damage(new EntityDamageEvent(getPlayer(words[1]), Double.parseDouble(words[2])));
                case "tick" -> {
                    for (long end = ticks + Long.parseLong(words[1]); ticks < end; ) {
                        ticks++;
                        for (Task task : tasks) {
                            if (ticks >= task.delay && (ticks - task.delay) % task.period == 0) task.task.run();
                        }
                    }
                }
                case "money" -> balances.put(words[1].toLowerCase(), Double.parseDouble(words[2]));
                case "as" -> dispatch(getPlayer(words[1]), Arrays.copyOfRange(words, 2, words.length));
                default -> dispatch(console, words);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    // As in Bukkit, the event comes before the damage is taken off.
    private void damage(EntityDamageEvent event) throws ReflectiveOperationException {
        callEvent(event);
        Entity victim = event.getEntity();
        victim.setHealth(victim.getHealth() - event.getDamage());
        if (victim.getHealth() <= 0) {
            callEvent(new EntityDeathEvent(victim));
            // A dead player is at full health again at once, whereas Bukkit leaves the player dead
            // until respawn.
            if (victim instanceof Player) victim.setHealth(20);
        }
    }

    // A handler gets each event of its parameter's type or of a subtype.
    private void callEvent(Object event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) handler.method.invoke(handler.listener, event);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Only public methods marked EventHandler are found here, and the plugin argument, priority
     * and ignoreCancelled are ignored; Bukkit also registers the listener's own non-public handler
     * methods and refuses a disabled plug-in.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    /**
     * The plugin argument is ignored, and tasks run only while a typed tick line advances the
     * counter; Bukkit's scheduler runs them on the live tick loop and rejects a null or disabled
     * plug-in.
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, delay, period));
        return tasks.size();
    }

    public <T> T load(Class<T> service) { return service.cast(services.get(service)); }
    public void print(String message) { out.println(message); }
    public Object getPermissionDefault(String permission) { return permissionDefaults.get(permission); }
    /**
     * Only an exact, case-insensitive name matches here; Bukkit's getPlayer also accepts an online
     * player whose name starts with the given text.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public Command getPluginCommand(String name) { return commands.get(name); }
    public Server getPluginManager() { return this; }
    public Server getScheduler() { return this; }
    public Server getServicesManager() { return this; }
}
