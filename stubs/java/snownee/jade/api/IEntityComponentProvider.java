// Stand-in for Jade's IEntityComponentProvider: Jade can't be had here.
package snownee.jade.api;

public interface IEntityComponentProvider extends IComponentProvider<EntityAccessor> {
}
