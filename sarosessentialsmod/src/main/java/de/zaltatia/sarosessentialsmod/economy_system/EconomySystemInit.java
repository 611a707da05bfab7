/*
 * Keeps the bank accounts of online players in a static map keyed by UUID, and stores each one as
 * a JSON file in sarosessentialsmod/bankaccounts under the world directory. The login handler
 * loads the player's file, or creates and writes a zero-balance account. The logout handler writes
 * the account back and drops it from the map. getAccount only finds players between these two
 * events, which is how CommandPay reaches balances.
 */
package de.zaltatia.sarosessentialsmod.economy_system;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class EconomySystemInit {
    /**
     * Gson reads and writes the private uuid and balance fields directly, so renaming them breaks
     * existing files.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Static, so all instances of this class share one map.
     */
    private static final Map<UUID, BankAccount> ACCOUNTS = new HashMap<>();

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;
        UUID playerUUID = player.func_110124_au();
        File worldDirectory = player.field_70170_p.func_72860_G().func_75765_b();
        // mkdirs creates both folder levels; its result is not checked, and a failure shows up
        // later as a printed IOException from saveAccount.
        File accountsDirectory = new File(worldDirectory, "sarosessentialsmod/bankaccounts");
        if (!accountsDirectory.exists()) {
            accountsDirectory.mkdirs();
        }
        File accountFile = new File(accountsDirectory, playerUUID + ".json");

        // Wenn der Spieler ein neuer Spieler ist
        if (!accountFile.exists()) {
            BankAccount account = new BankAccount(playerUUID, 0); // Startguthaben ist 0
            ACCOUNTS.put(playerUUID, account);
            // Written at once, so the file exists from the first login on.
            saveAccount(account, accountsDirectory);
        } else {
            // Konto laden
            BankAccount account = loadAccount(accountFile);
            // A failed load stores null under this UUID.
            ACCOUNTS.put(playerUUID, account);
        }
    }

    @SubscribeEvent
    public void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayer player = event.player;
        UUID playerUUID = player.func_110124_au();
        File worldDirectory = player.field_70170_p.func_72860_G().func_75765_b();
        File accountsDirectory = new File(worldDirectory, "sarosessentialsmod/bankaccounts");

        BankAccount account = ACCOUNTS.get(playerUUID);
        // This is the only save after the first one, so balances changed by /pay reach disk only
        // when the player logs out.
        if (account != null) {
            saveAccount(account, accountsDirectory);
            ACCOUNTS.remove(playerUUID);
        }
    }

    private void saveAccount(BankAccount account, File accountsDirectory) {
        File accountFile = new File(accountsDirectory, account.getUUID() + ".json");
        // FileWriter overwrites the whole file each time.
        try (FileWriter writer = new FileWriter(accountFile)) {
            GSON.toJson(account, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private BankAccount loadAccount(File file) {
        try (FileReader reader = new FileReader(file)) {
            return GSON.fromJson(reader, BankAccount.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            // No account: pay refuses it, and logout leaves the player's file as it is.
            return null;
        }
    }

    public static class BankAccount {
        private UUID uuid;
        private int balance;

        public BankAccount(UUID uuid, int balance) {
            this.uuid = uuid;
            this.balance = balance;
        }

        // Getter und Setter
        public UUID getUUID() {
            return uuid;
        }

        public int getBalance() {
            return balance;
        }

        /**
         * setBalance replaces while modifyBalance adds: from 10, modifyBalance(-3) gives 7 and
         * setBalance(3) gives 3.
         */
        public void setBalance(int balance) {
            this.balance = balance;
        }

        public void modifyBalance(int amount) {
            this.balance += amount;
        }
    }

    public static BankAccount getAccount(UUID uuid) {
        return ACCOUNTS.get(uuid);
    }
}
