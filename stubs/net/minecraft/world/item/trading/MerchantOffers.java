// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
