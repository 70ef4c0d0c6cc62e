/*
 * Registers the permission-level-2 command tree under the mod id. Each executor reads its
 * arguments, delegates to StageAccess (for held stages) or ServerStageData (for definitions), and
 * reports through a translatable message. The returned int becomes the command result and is
 * always a count or a 0/1 flag. The add, remove and clear replies pass true to sendSuccess, so
 * they are also broadcast to operators; list, has and stages reply only to the caller.
 */
package com.briveza.packstages;

import com.briveza.packstages.data.ServerStageData;
import com.briveza.packstages.data.StageDefinition;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Admin control of the held stage set: grant, revoke, clear, inspect.
 * {@code /pack_stages} requires permission level 2. Granting undefined stages is
 * allowed and reported with a separate message.
 */
public final class StagesCommand {

   private StagesCommand() {}

   /** Autocomplete entries: every definition currently known to the server. */
   private static final SuggestionProvider<CommandSourceStack> STAGE_NAMES =
         (ctx, builder) -> SharedSuggestionProvider.suggest(
               ServerStageData.definitions().stream().map(StageDefinition::name), builder);

   /**
    * With no target, "list" uses the executing source's player. getPlayerOrException throws when
    * the command is run from the console or a command block without a player.
    */
   public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
      dispatcher.register(Commands.literal(PackStages.MODID)
            .requires(src -> src.hasPermission(2))
            .then(Commands.literal("add")
                  .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("stage", StringArgumentType.word())
                              .suggests(STAGE_NAMES)
                              .executes(StagesCommand::add))))
            .then(Commands.literal("remove")
                  .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("stage", StringArgumentType.word())
                              .suggests(STAGE_NAMES)
                              .executes(StagesCommand::remove))))
            .then(Commands.literal("clear")
                  .then(Commands.argument("targets", EntityArgument.players())
                        .executes(StagesCommand::clear)))
            .then(Commands.literal("list")
                  .executes(ctx -> list(ctx, ctx.getSource().getPlayerOrException()))
                  .then(Commands.argument("target", EntityArgument.player())
                        .executes(ctx -> list(ctx, EntityArgument.getPlayer(ctx, "target")))))
            .then(Commands.literal("has")
                  .then(Commands.argument("target", EntityArgument.player())
                        .then(Commands.argument("stage", StringArgumentType.word())
                              .suggests(STAGE_NAMES)
                              .executes(StagesCommand::has))))
            .then(Commands.literal("stages")
                  .executes(StagesCommand::defined)));
   }

   /**
    * The stage is stored whether or not a definition exists; the definition lookup only picks the
    * message key. The count includes only players who did not already hold the stage. For example,
    * with three targets where one already holds it, the reply and the result are 2.
    */
   private static int add(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
      String stage = StringArgumentType.getString(ctx, "stage");
      Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
      int changed = 0;
      for (ServerPlayer p : targets) if (StageAccess.add(p, stage)) changed++;
      boolean known = ServerStageData.definition(stage) != null;
      // The message lambda needs an effectively final copy because changed is reassigned inside
      // the loop.
      final int n = changed;
      ctx.getSource().sendSuccess(() -> Component.translatable(
            known ? "pack_stages.command.add" : "pack_stages.command.add.undefined",
            stage, n), true);
      return changed;
   }

   /**
    * Counts only targets that actually held the stage. Players without it are skipped silently,
    * and the reply still succeeds with a count of 0.
    */
   private static int remove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
      String stage = StringArgumentType.getString(ctx, "stage");
      int changed = 0;
      for (ServerPlayer p : EntityArgument.getPlayers(ctx, "targets")) if (StageAccess.remove(p, stage)) changed++;
      final int n = changed;
      ctx.getSource().sendSuccess(() -> Component.translatable("pack_stages.command.remove", stage, n), true);
      return changed;
   }

   /**
    * The total is the number of stages removed across all targets, not the number of players. For
    * example, targets holding 3 and 0 stages give 3.
    */
   private static int clear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
      int total = 0;
      for (ServerPlayer p : EntityArgument.getPlayers(ctx, "targets")) total += StageAccess.clear(p);
      final int n = total;
      ctx.getSource().sendSuccess(() -> Component.translatable("pack_stages.command.clear", n), true);
      return total;
   }

   /**
    * The result is the number of stages held, so an empty set returns 0 and shows "-".
    */
   private static int list(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
      var stages = StageAccess.data(target).stages();
      // Stages joined into one argument, or "-" when none are held.
      String joined = stages.isEmpty() ? "-" : String.join(", ", stages);
      ctx.getSource().sendSuccess(
            () -> Component.translatable("pack_stages.command.list", target.getDisplayName(), stages.size(), joined),
            false);
      return stages.size();
   }

   /**
    * Returns 1 or 0 so that the answer can be captured as a command result.
    */
   private static int has(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
      ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
      String stage = StringArgumentType.getString(ctx, "stage");
      boolean has = StageAccess.data(target).stages().contains(stage);
      ctx.getSource().sendSuccess(
            () -> Component.translatable(
                  has ? "pack_stages.command.has.yes" : "pack_stages.command.has.no",
                  target.getDisplayName(), stage),
            false);
      return has ? 1 : 0;
   }

   /**
    * Reads the server's current definitions, which change on every data-pack reload. The result is
    * how many are defined.
    */
   private static int defined(CommandContext<CommandSourceStack> ctx) {
      var defs = ServerStageData.definitions();
      // Names are sorted alphabetically so the listing order does not depend on the collection's
      // iteration order.
      String joined = defs.isEmpty() ? "-"
            : defs.stream().map(StageDefinition::name).sorted().collect(Collectors.joining(", "));
      ctx.getSource().sendSuccess(
            () -> Component.translatable("pack_stages.command.stages", defs.size(), joined),
            false);
      return defs.size();
   }
}
