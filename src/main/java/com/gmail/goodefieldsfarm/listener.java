/*
 * Guards and records block placing and breaking. At LOW priority, the two Ungrief handlers build
 * an ID for the block in the form uuid:name:block:x:y:z:world and cancel the event when an entry
 * in the config's BlockPlaces list from a different uuid lies within the configured radius in the
 * same world. At MONITOR priority, which Bukkit runs after LOW, the two Log handlers record events
 * that are still not cancelled: places go to BlockPlaces, breaks go to BlockBreaks, and the config
 * is saved at once, with optional broadcasts. A logged break also removes BlockPlaces entries at
 * the same coordinates, so that spot no longer restricts nearby building. The shared state is the
 * plugin's config, which is read and written on each event.
 */
package com.gmail.goodefieldsfarm;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class listener implements Listener
{
    /**
     * LOW runs before MONITOR, so a cancel made here is seen by onBlockPlaceLog, which then skips
     * logging; without ignoreCancelled this handler also runs on events already cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onBlockPlaceUngrief(BlockPlaceEvent event) {
        String block = event.getBlock().getType().toString();
        Player placer = event.getPlayer();
        // Captured before the check so the message at the end goes out only when this handler did
        // the cancelling, not when another plugin cancelled earlier.
        boolean cancelledBefore = event.isCancelled();
        String uuid = placer.getUniqueId().toString();
        String name = placer.getName();
        World world = placer.getWorld();

        double x = event.getBlock().getLocation().getX();
        double y = event.getBlock().getLocation().getY();
        double z = event.getBlock().getLocation().getZ();
        Location loc = event.getBlock().getLocation();

        // String.valueOf keeps the decimal part, so block x 5 becomes "5.0" and -3 becomes "-3.0";
        // the Log handlers format entries the same way, which the contains and endsWith matches
        // rely on.
        String xx = String.valueOf(x);
        String yy = String.valueOf(y);
        String zz = String.valueOf(z);

        // ID format: uuid:name:block:x:y:z:world
        String BlockPlaceID = uuid+":"+name+":"+block+":"+xx+":"+yy+":"+zz+":"+world.getName();
        // One above the radius because the distance is truncated: with radius 10, radiusLimit is 11,
        // so a block 10.9 away (truncated to 10) is cancelled and one 11.0 away is not.
        int radiusLimit = meguy26basic.plugin.getConfig().getInt("Options.radius")+1;

        // idFields[0] is the placer's uuid and idFields[6] the world name, compared against each
        // stored entry below.
        String[] idFields = BlockPlaceID.split(":");
        // getList gives null when BlockPlaces is absent, for example before any placement is
        // logged, and then nothing is checked and the place goes through.
        if (meguy26basic.plugin.getConfig().getList("BlockPlaces") != null) {
            // If an identical entry exists (same uuid, name, block type, spot and world), the
            // whole radius check is skipped.
            if (!meguy26basic.plugin.getConfig().getList("BlockPlaces").contains(BlockPlaceID)) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) meguy26basic.plugin.getConfig().getList("BlockPlaces");
                // The loop checks every entry and does not stop at the first conflict; repeated
                // setCancelled(true) calls change nothing.
                for (int i = 0; i < list.size(); i++) {
                    String element = list.get(i);

                    // Fields follow the ID format, so index 0 is the uuid, 3 to 5 are the
                    // coordinates and 6 the world; a colon inside a field would shift them.
                    String[] entryFields = element.split(":");

                    // An entry with fewer than six fields or a non-numeric coordinate throws here
                    // and aborts the rest of the handler.
                    double x2 = Double.parseDouble(entryFields[3]);
                    double y2 = Double.parseDouble(entryFields[4]);
                    double z2 = Double.parseDouble(entryFields[5]);

                    // Entries logged without a world are measured as if they lay in the placer's.
                    Location loc2 = new Location(world, x2, y2, z2);
                    // Example: a place at (0,64,0) and an entry at (3,64,4) are 5.0 apart; with
                    // radius 4 the limit is 5, and 5 < 5 fails, so the place is allowed.
                    int Distance = (int) loc.distance(loc2);

                    // Cancel when a block logged by another player lies within the radius in this world
                    if (Distance < radiusLimit && (entryFields.length < 7 || entryFields[6].equals(idFields[6]))) {
                        // Only an entry with another uuid cancels, so players can build next to
                        // their own logged blocks; the name field is not compared.
                        if (!entryFields[0].equals(idFields[0])) {
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }



        if (!cancelledBefore && event.isCancelled()) {
            placer.sendMessage("You are not allowed to place a block that close to another player's block!");
        }

    }
    /**
     * Applies the same radius rule to breaking: the block's own place entry is at distance 0, so a
     * block logged by someone else cannot be broken.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onBlockBreakUngrief(BlockBreakEvent event)
    {
        String block = event.getBlock().getType().toString();
        Player breaker = event.getPlayer();
        boolean cancelledBefore = event.isCancelled();
        String uuid = breaker.getUniqueId().toString();
        String name = breaker.getName();
        World world = breaker.getWorld();

        double x = event.getBlock().getLocation().getX();
        double y = event.getBlock().getLocation().getY();
        double z = event.getBlock().getLocation().getZ();
        Location loc = event.getBlock().getLocation();

        String xx = String.valueOf(x);
        String yy = String.valueOf(y);
        String zz = String.valueOf(z);

        String BlockBreakID = uuid+":"+name+":"+block+":"+xx+":"+yy+":"+zz+":"+world.getName();
        int radiusLimit = meguy26basic.plugin.getConfig().getInt("Options.radius")+1;

        String[] idFields = BlockBreakID.split(":");
        // Breaks are checked against BlockPlaces, not BlockBreaks.
        if (meguy26basic.plugin.getConfig().getList("BlockPlaces") != null) {
            // An identical place entry means this player placed this same block type at this spot,
            // and then the check is skipped, so owners can break their own logged block even
            // beside other players' blocks.
            if (!meguy26basic.plugin.getConfig().getList("BlockPlaces").contains(BlockBreakID)) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) meguy26basic.plugin.getConfig().getList("BlockPlaces");
                for (int i = 0; i < list.size(); i++) {
                    String element = list.get(i);

                    String[] entryFields = element.split(":");

                    double x2 = Double.parseDouble(entryFields[3]);
                    double y2 = Double.parseDouble(entryFields[4]);
                    double z2 = Double.parseDouble(entryFields[5]);

                    Location loc2 = new Location(world, x2, y2, z2);
                    int Distance = (int) loc.distance(loc2);

                    // Same world rule as the place handler: an entry with no seventh field matches
                    // in any world.
                    if (Distance < radiusLimit && (entryFields.length < 7 || entryFields[6].equals(idFields[6]))) {
                        if (!entryFields[0].equals(idFields[0])) {
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }



        if (!cancelledBefore && event.isCancelled()) {
            breaker.sendMessage("You are not allowed to break a block that close to another player's block!");
        }
    }
    /**
     * MONITOR runs after all lower priorities, so only places that no handler cancelled are
     * logged.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlaceLog(BlockPlaceEvent event)
    {
        if (!event.isCancelled())
        {
            String block = event.getBlock().getType().toString();
            Player placer = event.getPlayer();
            String uuid = placer.getUniqueId().toString();
            String name = placer.getName();

            double x = event.getBlock().getLocation().getX();
            double y = event.getBlock().getLocation().getY();
            double z = event.getBlock().getLocation().getZ();

            String xx = String.valueOf(x);
            String yy = String.valueOf(y);
            String zz = String.valueOf(z);

            // Built the same way as the ID in onBlockPlaceUngrief, so the contains check there
            // finds an exact repeat of this placement.
            String BlockPlaceID = uuid+":"+name+":"+block+":"+xx+":"+yy+":"+zz+":"+placer.getWorld().getName();

            meguy26basic.plugin.getLogger().info(name+" placed block: "+block+" at location: "+xx+", "+yy+", "+zz+", NoGrief logged Block Place with unique ID: "+BlockPlaceID);

            String message = ChatColor.translateAlternateColorCodes('&', "&c"+name+"&a placed block: "+block+"&5 at location: "+xx+", "+yy+", "+zz);
            String message2 = ChatColor.translateAlternateColorCodes('&', "&eLogged Block Place with unique ID: "+BlockPlaceID);
            // Broadcasts reach every online player only when Options.messages is true; the server
            // log line above is written either way.
            if (meguy26basic.plugin.getConfig().getBoolean("Options.messages")) {
                Bukkit.broadcastMessage(message);
                Bukkit.broadcastMessage(message2);
            }
            // The entry is appended, written back with set, and the whole config file is saved on
            // every logged placement.
            List<String> places = meguy26basic.plugin.getConfig().getStringList("BlockPlaces");
            places.add(BlockPlaceID);
            meguy26basic.plugin.getConfig().set("BlockPlaces", places);
            meguy26basic.plugin.saveConfig();

        }
    }
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockBreakLog(BlockBreakEvent event)
    {
        if (!event.isCancelled())
        {
            String block = event.getBlock().getType().toString();
            Player breaker = event.getPlayer();
            String uuid = breaker.getUniqueId().toString();
            String name = breaker.getName();

            double x = event.getBlock().getLocation().getX();
            double y = event.getBlock().getLocation().getY();
            double z = event.getBlock().getLocation().getZ();

            String xx = String.valueOf(x);
            String yy = String.valueOf(y);
            String zz = String.valueOf(z);

            String BlockBreakID = uuid+":"+name+":"+block+":"+xx+":"+yy+":"+zz+":"+breaker.getWorld().getName();

            meguy26basic.plugin.getLogger().info(name+" broke block: "+block+" at location: "+xx+", "+yy+", "+zz+", NoGrief logged Block Break with unique ID: "+BlockBreakID);

            String message = ChatColor.translateAlternateColorCodes('&', "&c"+name+"&a broke block: "+block+"&5 at location: "+xx+", "+yy+", "+zz);
            String message2 = ChatColor.translateAlternateColorCodes('&', "&eLogged Block Break with unique ID: "+BlockBreakID);
            if (meguy26basic.plugin.getConfig().getBoolean("Options.messages")) {
                Bukkit.broadcastMessage(message);
                Bukkit.broadcastMessage(message2);
            }
            // Breaks go to their own list; the radius checks in this class read only BlockPlaces.
            List<String> breaks = meguy26basic.plugin.getConfig().getStringList("BlockBreaks");
            breaks.add(BlockBreakID);
            meguy26basic.plugin.getConfig().set("BlockBreaks", breaks);
            meguy26basic.plugin.saveConfig();

            // Matches any placement logged at this spot, in this world or none, whatever the block is now.
            String spot = ":"+xx+":"+yy+":"+zz;
            // e+"" turns each element into a string. Example: a break at (5.0,64.0,-3.0) in world
            // "world" gives spot ":5.0:64.0:-3.0", which matches "...:STONE:5.0:64.0:-3.0:world"
            // and an entry with no world field; the leading colon keeps x 15.0 from matching x
            // 5.0.
            Predicate<Object> atSpot = e -> (e+"").endsWith(spot) || (e+"").endsWith(spot+":"+breaker.getWorld().getName());
            if (meguy26basic.plugin.getConfig().getList("BlockPlaces") != null)
            {
                if (meguy26basic.plugin.getConfig().getList("BlockPlaces").stream().anyMatch(atSpot))
                {
                    if (meguy26basic.plugin.getConfig().getBoolean("Options.messages")) {
                        Bukkit.broadcastMessage("Found conflicting block place, removing");
                    }
                    // removeIf drops every matching entry, not just the first; anyMatch above only
                    // decides whether to announce the removal.
                    meguy26basic.plugin.getConfig().getList("BlockPlaces").removeIf(atSpot);
                }
            }

        }
        // Outside the cancel check, so the config is saved on every break event, whether cancelled
        // or not.
        meguy26basic.plugin.saveConfig();
    }
}
