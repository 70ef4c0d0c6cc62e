// Stand-in for JEI's runtime, for the host.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

public class JeiRuntime implements IJeiRuntime, IIngredientManager {
    private final List<Object> ingredients;

    public JeiRuntime(Collection<?> ingredients) {
        this.ingredients = new ArrayList<>(ingredients);
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
        // Ignores the type and returns every ingredient, unlike JEI, which returns only those of
        // the given type.
        return (List<V>) List.copyOf(ingredients);
    }

    @Override
    public <V> void addIngredientsAtRuntime(IIngredientType<V> type, Collection<V> added) {
        ingredients.addAll(added);
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> removed) {
        ingredients.removeAll(removed);
    }
}
