// Stand-in for Minecraft class_9290 LoreComponent (not the real class): lore lines.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> comp_2400, List<class_2561> comp_2401) {
    public class_9290(List<class_2561> lines) { this(List.copyOf(lines), List.copyOf(lines)); }
}
