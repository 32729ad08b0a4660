// Stand-in for Minecraft's AbstractVillager: Minecraft can't be had here.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractVillager extends AgeableMob {
    @Nullable
    private Player tradingPlayer;
    @Nullable
    protected MerchantOffers offers;

    public AbstractVillager(EntityType<? extends AbstractVillager> entityType, Level level) {
        super(entityType, level);
    }

    public void setTradingPlayer(@Nullable Player tradingPlayer) {
        this.tradingPlayer = tradingPlayer;
    }

    @Nullable
    public Player getTradingPlayer() {
        return this.tradingPlayer;
    }

    public boolean isTrading() {
        return this.tradingPlayer != null;
    }

    public MerchantOffers getOffers() {
        if (this.offers == null) {
            this.offers = new MerchantOffers();
            this.updateTrades();
        }
        return this.offers;
    }

    /** Called when a trade is completed: the offer is used once and the merchant is rewarded. */
    public void notifyTrade(MerchantOffer offer) {
        // Only uses up the offer and pays XP here, unlike Minecraft, which also resets the ambient
        // sound timer and fires the trade advancement trigger for a server player.
        offer.increaseUses();
        this.rewardTradeXp(offer);
    }

    protected abstract void rewardTradeXp(MerchantOffer offer);

    protected abstract void updateTrades();

    /** Adds up to maxNumbers offers drawn at random (without repeats) from the listings. */
    protected void addOffersFromItemListings(MerchantOffers givenMerchantOffers, VillagerTrades.ItemListing[] newTrades,
            int maxNumbers) {
        List<VillagerTrades.ItemListing> remaining = new ArrayList<>(List.of(newTrades));
        int added = 0;
        while (added < maxNumbers && !remaining.isEmpty()) {
            VillagerTrades.ItemListing listing = remaining.remove(this.random.nextInt(remaining.size()));
            MerchantOffer offer = listing.getOffer(this, this.random);
            if (offer != null) {
                givenMerchantOffers.add(offer);
                added++;
            }
        }
    }
}
