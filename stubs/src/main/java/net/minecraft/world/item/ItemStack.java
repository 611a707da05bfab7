// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.item;

import com.mojang.authlib.properties.PropertyMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

/**
 * An item, a count and the item's data components. Component values are immutable, so copy()
 * only needs a new component map. The shared EMPTY stack ignores every change. Like the game's,
 * stacks have no value equals; compare them with isSameItemSameComponents().
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public int getMaxStackSize() {
        // Reads only the item's default size; the game's ItemStack takes a max stack size data
        // component first, which this stub ignores.
        return item.getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets the component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    public void setHoverName(Component name) {
        set(DataComponents.CUSTOM_NAME, name);
    }

    /** The custom name, or else the item id as text. */
    public Component getHoverName() {
        // Without a custom name this falls back to the registry id as literal text; the game's
        // ItemStack shows the item's translated name instead.
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.literal(getItem().toString());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        if (a.item != b.item || !a.components.keySet().equals(b.components.keySet())) {
            return false;
        }
        for (Map.Entry<DataComponentType<?>, Object> entry : a.components.entrySet()) {
            // The game compares component values with equals throughout, so two names with the
            // same text but different styles count as different there.
            Object other = b.components.get(entry.getKey());
            // Text components are compared by their text: that is what saving keeps.
            boolean same = entry.getValue() instanceof Component x && other instanceof Component y
                    ? x.getString().equals(y.getString()) : entry.getValue().equals(other);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    /**
     * {id:"minecraft:diamond",count:3,components:{...}}. Stored components: custom name and lore
     * lines as plain strings, unbreakable, enchantments as id -> level, custom data as a compound.
     */
    public CompoundTag saveToTag() {
        // Keeps names and lore as plain strings, so colours and styles are lost, and writes no
        // components beyond those listed; the game saves an item through its codec with every
        // component and full text.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag saved = new CompoundTag();
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            saved.putString(DataComponents.CUSTOM_NAME.name(), name.getString());
        }
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) {
            ListTag lines = new ListTag();
            for (Component line : lore.lines()) {
                lines.add(StringTag.valueOf(line.getString()));
            }
            saved.put(DataComponents.LORE.name(), lines);
        }
        if (has(DataComponents.UNBREAKABLE)) {
            saved.put(DataComponents.UNBREAKABLE.name(), new CompoundTag());
        }
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        if (enchantments != null) {
            CompoundTag levels = new CompoundTag();
            for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet()) {
                if (entry.getKey() instanceof Holder.Reference<Enchantment> reference) {
                    levels.putInt(reference.key().location().toString(), entry.getValue());
                }
            }
            saved.put(DataComponents.ENCHANTMENTS.name(), levels);
        }
        CustomData customData = get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            saved.put(DataComponents.CUSTOM_DATA.name(), customData.copyTag());
        }
        ResolvableProfile profile = get(DataComponents.PROFILE);
        if (profile != null && profile.name().isPresent()) {
            saved.putString(DataComponents.PROFILE.name(), profile.name().get());
        }
        if (!saved.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    /** Reads what saveToTag writes. A missing or unknown id or a count below 1 gives EMPTY. */
    public static ItemStack parseFromTag(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id").orElse(null));
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        int count = tag.getInt("count").orElse(1);
        if (item == null || item == Items.AIR || count <= 0) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, count);
        CompoundTag saved = tag.getCompound("components").orElseGet(CompoundTag::new);
        saved.getString(DataComponents.CUSTOM_NAME.name())
                .ifPresent(name -> stack.set(DataComponents.CUSTOM_NAME, Component.literal(name)));
        saved.getList(DataComponents.LORE.name()).ifPresent(list -> {
            List<Component> lines = new ArrayList<>();
            for (Tag line : list) {
                if (line instanceof StringTag text) {
                    lines.add(Component.literal(text.value()));
                }
            }
            stack.set(DataComponents.LORE, new ItemLore(lines));
        });
        if (saved.contains(DataComponents.UNBREAKABLE.name())) {
            stack.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
        }
        saved.getCompound(DataComponents.ENCHANTMENTS.name()).ifPresent(levels -> {
            Registry<Enchantment> registry = RegistryAccess.builtin().lookupOrThrow(Registries.ENCHANTMENT);
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            for (String key : levels.getAllKeys()) {
                ResourceLocation location = ResourceLocation.tryParse(key);
                if (location != null) {
                    registry.get(location).ifPresent(holder -> mutable.set(holder, levels.getInt(key).orElse(0)));
                }
            }
            stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
        });
        saved.getCompound(DataComponents.CUSTOM_DATA.name())
                .ifPresent(data -> stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data)));
        saved.getString(DataComponents.PROFILE.name()).ifPresent(name -> stack.set(DataComponents.PROFILE,
                new ResolvableProfile(Optional.of(name), Optional.empty(), new PropertyMap())));
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
