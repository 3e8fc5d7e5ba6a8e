/*
 * Holds the game's shared constant tables and a few static services. Item, entity, world, hack and
 * animation data sit in parallel arrays, and the int constants declared just before each array
 * pick its rows, so each constant must match its row's position. A table-driven xorshift generator
 * gives repeatable random numbers once fillRandomTable has run, and getRandom reads from it unless
 * getRandomSeeded is false. The loot pickers turn each item's crate-rate column into a weighted
 * draw and skip one-per-inventory items the player already holds. A fixed-size console log keeps
 * the newest lines, and initGlobals must run before the random and trigonometry helpers give
 * useful values.
 */
package com.galsaria.meganoid;

import com.badlogic.gdx.Gdx;

import java.util.Random;

/**
 * Every member is static, so there is one copy of all state here shared by every caller, including
 * the random read position and the console log.
 */
public class Globals {

    public static final String gameVersion = "1.3";   // current version of the game

    /**
     * This flag only gates the Gdx.app.log call in debug; debug still copies every message into
     * consoleLog whether it is true or false.
     */
    public static boolean DEBUGGING = true; // set to true to display debug messages with Gdx.app.log();


    /**
     * Holds eight fixed hint lines, so valid indices are 0..7.
     */
    public static final String[] loaderHints = {
            "don't rush, take your time!",
            "use emp's to clear a path",
            "don't fear death!",
            "practice makes perfect",
            "thanks for playing!",
            "jump on robots for extra diamonds",
            "jump on their heads!",
            "check options menu for best settings"
    };

    /**
     * Directions are numbered clockwise from UP, so (d + 1) % 4 gives the next direction clockwise
     * and (d + 2) % 4 the opposite one; for example, RIGHT (1) + 2 gives 3, LEFT.
     */
    public static final int UP = 0;
    public static final int RIGHT = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;


    /**
     * The static block below sets all four platform flags to false, and no code in this class
     * changes them, so they stay false until a caller assigns one.
     */
    public static boolean isDesktop;
    public static boolean isAndroid;
    public static boolean isIOS;
    public static boolean isAndroidTV;


    static {
        isDesktop = false;
        isAndroid = false;
        isIOS = false;
        isAndroidTV = false;
    }

    // used to keep a CONSOLE LOG of lines!
    public static String[] consoleLog = new String[1024];
    /**
     * consoleLog has 1024 slots, and addLogLine writes each new line at the last slot, so after
     * any write index 1023 (this value) holds the most recent line and index 0 the oldest one
     * kept.
     */
    public static int consoleLogTop = consoleLog.length - 1;

    /**
     * Item indices 0..30 are row numbers into pickupProperties and pickupInfo, and they are also
     * the values stored in shopItems and permaUnlockItems. The loot pickers loop from 0 to i_MAX -
     * 1 over them, so a new item needs a row in both tables at its index and i_MAX raised by one.
     */
    public static final int i_DIAMOND = 0;
    public static final int i_DETONATORS = 1;
    public static final int i_DOUBLEJUMP = 2;
    public static final int i_GREENKEY = 3;
    public static final int i_BLUEKEY = 4;
    public static final int i_REDKEY = 5;
    public static final int i_ENERGYCONTAINER = 6;
    public static final int i_JETPACK = 7;
    public static final int i_ZAPPER = 8;
    public static final int i_EMP = 9;
    public static final int i_PLASMABOLT = 10;
    public static final int i_MAGNET = 11;
    public static final int i_ROCKETLAUNCHER = 12;
    public static final int i_CRITTERJUICER = 13;
    public static final int i_IMPROVEDVISION = 14;
    public static final int i_MEGADIAMOND = 15;
    public static final int i_CLASSICVISOR = 16;    // allows you to see hidden secrets
    public static final int i_OXYMASK = 17;        // allows you to use oxygen. use this to automatically enter tubes where lab-coats are
    public static final int i_BOLT = 18;        // use this to automatically enter the tech-waste area
    public static final int i_ALIENARTIFACT = 19;
    public static final int i_BFDETONATOR = 20;        // blows up almost everything!
    public static final int i_PORTALGUN = 21;        // creates a portal to teleport to
    public static final int i_CRATE = 22;            // megabox, can contain various items
    public static final int i_ANCIENTCRATE = 23;    // alien crate, carries a BFD off-world
    public static final int i_FLARESTICK = 24;        // use to create a glow effect
    public static final int i_COLLECTIONFLARESTICKS = 25;        // use to create a glow effect
    public static final int i_COLLECTIONDETONATORS = 26;
    public static final int i_SECRETBOX = 27;        // can contain more rare/rewarding items
    public static final int i_RADIO = 28;            // ancient radio
    public static final int i_MODCHIP = 29;        // mod-chip to take care of critter electrifier
    public static final int i_PORTABLEELEVATOR = 30;        // can be used to generate a pop-up to higher areas/allows you to quickly back-track
    /**
     * i_MAX equals the row count of pickupProperties and pickupInfo (31); every loop bounded by it
     * indexes past the tables if a row is removed without lowering it.
     */
    public static final int i_MAX = 31;


    /**
     * These are column indices into each pickupProperties row; every row has exactly twelve
     * values, one for each constant from 0 to 11.
     */
    public static final int propFrameX = 0;
    public static final int propFrameY = 1;
    public static final int propWidth = 2;
    public static final int propHeight = 3;
    /**
     * The highlight pair is a second coordinate pair per row, and in many rows it sits beside the
     * frame. For diamonds, frame x 33 plus width 9 gives highlight x 42 at the same y; for the
     * zapper, the x is the same and y 32 plus height 7 gives 39.
     */
    public static final int propHighlightX = 4;
    public static final int propHighlightY = 5;
    /**
     * This column holds 0 or 1 in every row.
     */
    public static final int propCanCarry = 6;
    /**
     * The rows for diamonds, mega-diamond, alien device, bfd, megabox, alien crate and ancient
     * radio hold -1 here, so any code reading a price must handle that value.
     */
    public static final int propBasePrice = 7;
    /**
     * Values in this column range from -8 (plasmagun) to 10; the jetpack is the only row with a
     * positive offset.
     */
    public static final int propCarryXOffset = 8;        // to be used when drawn to player
    /**
     * This column is 1 only for detonators, jetpack, zapper, emp, plasmagun, rocket launcher, bfd,
     * portal gun and flare stick, and 0 elsewhere.
     */
    public static final int propShowInstructions = 9;
    /**
     * All three pickers below use this column as a weight. A value of 0 keeps an item out of every
     * weighted draw, and an item's chance is its weight divided by the sum of all weights that
     * picker counts.
     */
    public static final int propCrateRate = 10;
    /**
     * When this is 1, every picker removes the item from the draw while the player's inventory
     * already holds it; when it is 0, the item can repeat.
     */
    public static final int propOnlyOnce = 11;                // only 1 in inventory

    // need pickup type, highlight type, carry-type
    public static final int[][] pickupProperties = new int[][]{
            {33, 57, 9, 9, 42, 57, 0, -1, 0, 0, 10, 0},        // diamonds
            {299, 62, 11, 10, 321, 61, 1, 10, -3, 1, 60, 0},    // detonators
            {28, 89, 11, 13, 39, 89, 0, 80, 0, 0, 20, 1},    // double jump
            {52, 57, 8, 9, 79, 57, 0, 130, 0, 0, 5, 0},        // key-card green
            {61, 57, 8, 9, 79, 57, 0, 80, 0, 0, 6, 0},        // key-card blue
            {70, 57, 8, 9, 79, 57, 0, 50, 0, 0, 13, 0},        // key-card red
            {198, 33, 12, 9, 210, 33, 0, 35, 0, 0, 20, 0},        // energy container
            {227, 33, 14, 11, 241, 33, 1, 80, 10, 1, 10, 1},    // jetpack
            {256, 32, 11, 7, 256, 39, 1, 80, -7, 1, 6, 0},        // zapper
            {268, 31, 12, 10, 280, 31, 1, 35, -3, 1, 45, 0},    // emp
            {293, 26, 13, 8, 293, 34, 1, 150, -8, 1, 6, 0},     // rapidfire  (plasmaguns)
            {308, 26, 8, 9, 308, 36, 1, 120, -5, 0, 8, 1},        // magnet
            {317, 26, 16, 11, 333, 26, 1, 180, -7, 1, 4, 0},     // rocket launcher
            {350, 25, 12, 14, 374, 25, 0, 240, 0, 0, 14, 1},    // critterjuicer
            {355, 48, 13, 11, 368, 48, 0, 90, 0, 0, 8, 1},        // improved vision
            {156, 81, 15, 15, 171, 81, 0, -1, 0, 0, 20, 0},        // mega-diamond
            {332, 63, 12, 9, 344, 63, 0, 90, 0, 0, 34, 1},        // classic visor
            {357, 64, 15, 10, 372, 64, 0, 180, 0, 0, 10, 1},    // oxy mask
            {333, 74, 12, 12, 345, 74, 0, 180, -3, 0, 0, 0},    // bolt n nut
            {382, 48, 12, 11, 394, 48, 1, -1, -3, 0, 0, 1},        // alien type device
            {406, 48, 16, 16, 422, 48, 1, -1, -3, 1, 0, 0},        // bfd
            {388, 64, 14, 11, 388, 75, 1, 120, -7, 1, 4, 0},    // portalgun
            {0, 85, 13, 14, 13, 85, 0, -1, 0, 0, 0, 0},        // megabox
            {256, 336, 23, 16, 279, 336, 0, -1, 0, 0, 0, 0},    // alien crate
            {404, 65, 9, 4, 404, 69, 1, 10, -2, 1, 30, 0},        // flare
            {404, 75, 10, 9, 414, 75, 1, 20, -2, 0, 55, 0},        // collection of flares
            {375, 87, 11, 10, 386, 87, 1, 20, -3, 0, 40, 0},    // collection of detonators
            {398, 87, 13, 14, 411, 87, 1, 120, -3, 0, 4, 0},    // secret box
            {414, 64, 10, 9, 424, 64, 0, -1, -3, 0, 0, 1},    // ancient radio
            {354, 96, 8, 12, 362, 96, 0, 45, 0, 0, 8, 1},        // modchip
            {387, 102, 11, 6, 387, 108, 1, 15, -3, 0, 30, 0},    // elevators
    };


    /**
     * Each item row, in i_ order, holds three strings: a display name, a one-line summary and a
     * longer description. Adjacent literals joined with + form one string per description.
     */
    public static final String[][] pickupInfo = new String[][]{
            {
                    "Diamonds",
                    "can be used to generate items at replicators.",
                    "there are many diamonds found around the Meganoid." +
                            "They are very useful for the few rare replicators that are still operating." +
                            "Collect as many as you can but don't risk your life for them!"
            },
            {
                    "Detonators",
                    "capable of blowing up walls.",
                    "the only weapon you can safely take into the meganoid." +
                            "use them to carve your pathway or blow up dangerous" +
                            "environmental dangers." +
                            "Detonators are the most common objects in a megabox."
            },
            {
                    "Anti Gravity disc",
                    "connects to your boots to jump mid-air.",
                    "Owning the gravity disc allows you to do a double jump or jump mid-air." +
                            "the disc is automatically attached to your boots when you pick it up."
            },
            {
                    "Green key-card",
                    "used at hack machines.",
                    "Green key cards are usable at various hack-stations that are still functioning." +
                            "they allow you to hack the Meganoid systems and change things to your advantage."
            },
            {
                    "Blue key-card",
                    "used at upgrade devices.",
                    "Use blue key-cards to activate the upgrade device." +
                            "It will generate a new life-energy, increasing your maximum lives, and also increase" +
                            "your current lives with one." +
                            "you can only use one key-card per device."
            },
            {
                    "Red key-card",
                    "used at regeneration machines.",
                    "use the red-keys at a regeneration device to regenerate all of your lives."
            },
            {
                    "Energy container",
                    "refuels one life worth of energy.",
                    "a portable energy container can be found in a megabox or at replicators." +
                            "you can carry them with you, and they will automatically power up when" +
                            "you are not at full strength." +
                            "one container equals one life and one usage."
            },
            {
                    "Jetpack",
                    "Allows short bursts of flight.",
                    "When you hold the jetpack you can fly around levels. This makes it easier" +
                            "to do some backtracking." +
                            "you can not hold any other object when you use the jetpack."
            },
            {
                    "Zapper",
                    "Shoots high-energy bolts.",
                    "a simple laser-zapper gun. more like a child's toy, but it can come in handy" +
                            "against some hazards."
            },
            {
                    "Portable EMP",
                    "Disables electronics near you.",
                    "when you activate the portable-emp it will disable all technology near you " +
                            "for a short burst of time. great to get passed some of the more dangerous area's."
            },
            {
                    "Plasmagun",
                    "Rapid plasma fire.",
                    "a very powerful weapon, shoots small balls of plasma which destroy most things " +
                            "in it's path." +
                            "it does not come with unlimited amount of plasma!"
            },
            {
                    "Magnet",
                    "attracts nearby diamonds.",
                    "nice little gadget, it will pull diamonds towards you. Warning: it might also attract rockets and robots!"
            },
            {
                    "RocketLauncher",
                    "Rocket launcher.",
                    "a portable rocket-launcher, allows you to shoot a couple of rockets. make sure to stand out of the explosion zone. it can destroy hazards and walls."
            },
            {
                    "Critterjuicer",
                    "Fill with critter bugs to generate life.",
                    "great scott! the critter juicer, when full, can regenerate one of your life energy." +
                            "to fill it up you need to squash the small mechanical critter bugs that are roaming the meganoid." +
                            "sadly this critter juicer is fairly rare to find around the place."
            },
            {
                    "Night vision",
                    "See more in the darkness.",
                    "These come in handy in some of the darker area's of the meganoid. They are activated " +
                            "automatically in darkness when needed."
            },
            {
                    "Mega diamond",
                    "Worth 10 normal diamonds.",
                    "Mega diamonds are made out of 10 compressed standard diamonds. They are harder to find but well worth it to pick them up."
            },
            {
                    "Classic visor",
                    "Allows you to see hidden secrets.",
                    "A classic visor, left over from the early days of the Meganoid. They will allow you to " +
                            "see through walls and find some hidden diamonds between the cracks."
            },
            {
                    "Oxygen mask",
                    "Allows you to breath in difficult environments.",
                    "The oxygen mask comes in handy when you find yourself floating down one of the tubes. When " +
                            "picked up, find one of the lab-coats to help you pass through a tube!"
            },
            {
                    "Bolt'n'nut",
                    "See if it fits anywhere.",
                    "A fairly normal bolt and nut, it might belong to a device somewhere, but we have no idea " +
                            "what it does.. find out for yourself!"
            },
            {
                    "Alien artifact",
                    "...weird shit.",
                    "it's not from this world, that's for sure. But other than that, we have no idea what it is, " +
                            "or what it does.. honest.."
            },
            {
                    "BFD",
                    "a big f-ing detonator.",
                    "detonators will destroy most hazards, but this one has the power to destroy ten times more. be very careful with how you use this one!"
            },
            {
                    "Portal gun",
                    "Create a temporal portal to teleport to.",
                    "a great gadget! activate it once to create a portal at your current spot." +
                            "then without dropping the portal gun, use it again to teleport back to that spot." +
                            "portals vanish if the gun is disabled, so make sure to keep the gun in your hands" +
                            "when attempting a portal jump."
            },

            {
                    "Megabox",
                    "Can contain various items.",
                    "Megaboxes can be found all over the Meganoid and can contain almost any type of item." +
                            "Most often you'll find some detonators in them, but it's worth checking every megabox for more rare and unique items."
            },
            {
                    "Alien crate",
                    "A special crate made to sustain off-world travel.",
                    "We had one of these crates made, it contains a BFD and was the only way we could ship a BFD off-world through the alien star gate."
            },
            {
                    "Flare stick",
                    "A glow-in-the-dark stick.",
                    "Use these flare sticks to brighten up dark area's. They will keep their glow for a nice duration. Can be found in megaboxes, or bought in shops."
            },
            {
                    "Box of flares",
                    "Multiple glow-in-the-dark stick.",
                    "Use these flare sticks to brighten up dark area's. They will keep their glow for a nice duration. Can be found in megaboxes, or bought in shops."
            },
            {
                    "Box of detonators",
                    "Multiple detonators.",
                    "Some replicators have a nice setup where you can generate a pack of 5 detonators."
            },
            {
                    "Secret box",
                    "This contains a rare item.",
                    "These secret boxes contain the more rare items you can find, but you don't know which" +
                            "item until you open the box!"
            },
            {
                    "Ancient radio",
                    "An ancient radio gadget.",
                    "Seems to be stuck playing just one tune.. it's a catchy tune tho."
            },
            {
                    "Mod chip",
                    "Chip to fix your suit against short circuit.",
                    "It takes care of short-circuit effect from the critters. This will keep your navigation senses working correctly when touching them."
            },
            {
                    "Portable elevators",
                    "Great for getting back up in the meganoid",
                    "The portable elevators can be used at any spot to carry you back up as high as possible." +
                            "They only work once, as you drop them, and vanish when they reached the highest point."
            }
    };


    /**
     * This array has 24 entries, with i_DETONATORS and i_ENERGYCONTAINER each listed twice.
     * pickRandomShopLoot counts every entry, so a duplicated item gets its crate weight added once
     * per appearance, doubling its share of the draw.
     */
    public static final int[] shopItems = new int[]{
            i_DETONATORS,
            i_DOUBLEJUMP,
            i_DETONATORS,
            i_GREENKEY,
            i_BLUEKEY,
            i_REDKEY,
            i_ENERGYCONTAINER,
            i_ENERGYCONTAINER,
            i_IMPROVEDVISION,
            i_OXYMASK,
            i_JETPACK,
            i_ZAPPER,
            i_EMP,
            i_PLASMABOLT,
            i_MAGNET,
            i_ROCKETLAUNCHER,
            i_CLASSICVISOR,
            i_PORTALGUN,
            i_FLARESTICK,
            i_COLLECTIONFLARESTICKS,
            i_COLLECTIONDETONATORS,
            i_SECRETBOX,
            i_MODCHIP,
            i_PORTABLEELEVATOR
    };

    /**
     * Holds twelve item indices taken from the i_ constants, each listed once.
     */
    public static final int[] permaUnlockItems = new int[]{
            i_DOUBLEJUMP,
            i_MODCHIP,
            i_ENERGYCONTAINER,
            i_JETPACK,
            i_ZAPPER,
            i_EMP,
            i_PLASMABOLT,
            i_MAGNET,
            i_ROCKETLAUNCHER,
            i_IMPROVEDVISION,
            i_CLASSICVISOR,
            i_PORTALGUN
    };

    /**
     * Entity indices 0..26 select rows in entityItems and entityInfo, so both arrays must keep 27
     * entries in this order.
     */
    public static final int entityUnlock_RocketLauncher = 0;
    public static final int entityUnlock_Elevator = 1;
    public static final int entityUnlock_Spike = 2;
    public static final int entityUnlock_Laser = 3;
    public static final int entityUnlock_Platform = 4;
    public static final int entityUnlock_Turret = 5;
    public static final int entityUnlock_Exit = 6;
    public static final int entityUnlock_BlueDevice = 7;
    public static final int entityUnlock_RedDevive = 8;
    public static final int entityUnlock_Crawler = 9;
    public static final int entityUnlock_Robot = 10;
    public static final int entityUnlock_Replicator = 11;
    public static final int entityUnlock_Critter = 12;
    public static final int entityUnlock_CritterAlien = 13;
    public static final int entityUnlock_AlienBrain = 14;
    public static final int entityUnlock_AlienGoo = 15;
    public static final int entityUnlock_Labcoat = 16;
    public static final int entityUnlock_Piranha = 17;
    public static final int entityUnlock_RobotTeleport = 18;
    public static final int entityUnlock_AlienBrainBoss = 19;
    public static final int entityUnlock_AlienPlant = 20;
    public static final int entityUnlock_Duplicator = 21;
    public static final int entityUnlock_AlienLabcoat = 22;
    public static final int entityUnlock_Portal = 23;
    public static final int entityUnlock_Mimic = 24;
    public static final int entityUnlock_Security = 25;
    public static final int entityUnlock_AlienAcidBoss = 26;

    /**
     * Holds one number per entityUnlock_ index, in the same order; for example,
     * entityItems[entityUnlock_Crawler] is entityItems[9], which holds 14.
     */
    public static final int[] entityItems = new int[]{
            1,
            2,
            3,
            4,
            6,
            9,
            10,
            45,
            46,
            14,
            16,
            48,
            18,
            19,
            26,
            27,
            28,
            29,
            49,
            47,
            32,
            51,
            34,
            50,
            38,
            39,
            52,
    };

    /**
     * Rows follow entityUnlock_ order, each with a name, a danger-level line and a description;
     * row 6, for entityUnlock_Exit, carries the teleporter text.
     */
    public static final String[][] entityInfo = new String[][]{
            {
                    "Rocketlaunchers",
                    "danger level: 5",
                    "Rocket launchers are highly active defense systems in the Meganoid." +
                            "rocket launchers are triggered by nearby movement." +
                            "they can be hacked to have a shorter range or slow rockets."
            },
            {
                    "Elevator",
                    "danger level:0",
                    "Some elevators are still working, and can be used to reach higher platforms." +
                            "be careful when using EMP's as elevators will stop working."
            },
            {
                    "Spikes",
                    "danger level:1",
                    "Non-moving metallic shards have appeared out of the walls and floors." +
                            "easily avoidable, but still dangerous when getting to close."
            },
            {
                    "Lasers",
                    "danger level:2",
                    "Lasers are mostly just annoying and with some simple timing they should not pose much problems."
            },
            {
                    "Platforms",
                    "danger level:0",
                    "Some floating platforms are acting up. When too much weight is placed on them they will drop down " +
                            "and vanish, only to re-appear a few seconds later at their original spot."
            },
            {
                    "Turrets",
                    "danger level:3",
                    "Another defensive system that's still operating. These turrets are always moving in the same pattern, they are not attracted by movement so it's easy to fool them. They can be hacked."
            },
            {
                    "Teleporter",
                    "danger level:0",
                    "We luckily still have control over these teleporters. Stand on them and we'll be able to send you to the next nearest teleporter."
            },
            {
                    "Upgrade device",
                    "danger level:0",
                    "These devices can be used to increase your maximum life energy. They do require a blue key-card to operate."
            },
            {
                    "Healing device",
                    "danger level:0",
                    "The healing devices can restore your life-energy. Make sure to use a red key-card to operate."
            },
            {
                    "Crawlers",
                    "danger level:4",
                    "Some critters got electrified and are now roaming the walls. A single touch will destroy your energy, so do not touch."
            },
            {
                    "Robots",
                    "danger level:3",
                    "Some malfunctioning robots. It looks like they are under the control of something best to avoid them, but with some good thumping on their heads you should be able to destroy them."
            },
            {
                    "Replicator",
                    "danger level:0",
                    "These replicator devices are still working, all you need is feed it a bunch of diamonds and it should be able to generate a host of usable items for you. "
            },
            {
                    "Critter",
                    "danger level:0",
                    "Harmless critter bugs, they can fuel a critter-juicer for extra life-energy, and they might be hackable to turn them into small bombs. Watch out when touching them, they might shortcut your navigational sensors."
            },
            {
                    "Critter alien",
                    "danger level:3",
                    "Critters controlled by alien brain creatures. These are dangerous on touch." +
                            "you can still jump on them to crush the brain part."
            },
            {
                    "Alien brain",
                    "danger level:4",
                    "These alien brain devices are bouncing around looking for a host to control." +
                            "with some timing you should be able to avoid these."
            },
            {
                    "Alien goo",
                    "danger level:3",
                    "We're not sure if this alien goo is actually alive, but it seems to detect life forms and will drop down when you approach it. Make sure to stay clear from the impact, as it spawns dangerous alien acid drops."
            },
            {
                    "Labcoats",
                    "danger level:0",
                    "That's us! we are not a target. Some of us are trying to get a couple devices working which " +
                            "might even help you on your mission. We are friendly, I repeat: friendly!"
            },
            {
                    "Piranha",
                    "danger level:5",
                    "Robotic piranha's, originally designed to filter the tubes, but they somehow evolved into dangerous creatures. Luckily they are only found inside the tubes so you shouldn't worry about them"
            },
            {
                    "Robot teleport",
                    "danger level:0",
                    "this device allows you to teleport into the techwaste area. maybe when you are there you can " +
                            "figure out what is controlling these robots!"
            },
            {
                    "Alrock-bran",
                    "danger level:5",
                    "This is one of the bigger aliens we've seen. It seems to control the robots!" +
                            "it has somehow build a rocket launcher device and attached itself to it." +
                            "destroying it might make all robots controllable again!"
            },
            {
                    "Alien plant",
                    "danger level:5",
                    "We only identified these plants in the bio-lab experiments. They luckily can't grow " +
                            "on this side of the stargate. They aren't dangerous, but the alien acid they spit out is highly dangerous."
            },
            {
                    "Alien duplicator",
                    "danger level:0",
                    "Use this at your own risk! It's rumored to duplicate your life-energy.. but non of " +
                            "us was brave enough to try it out. It's only found on the alien planet, we don't think bringing it here is safe!"
            },
            {
                    "Alien labcoats",
                    "danger level:2",
                    "Some of our labcoat friends didn't make it out in time. They are now controlled by an alien brain, aimlessly wondering around."
            },
            {
                    "Stargate",
                    "danger level:0",
                    "Our stargate device, maybe... we shouldn't have build this.."
            },
            {
                    "Mimic",
                    "danger level:5",
                    "Some megaboxes are not real! megabox technology combined with alien dna made them highly explosive"
            },
            {
                    "Security drone",
                    "danger level:5",
                    "Hostile security drones. We have no control over these, luckily they will only show up if you take to long at any one spot. Make sure to keep moving through the levels to avoid running into them."
            },
            {
                    "Alien acid boss",
                    "danger level:5",
                    "The creature hoovering near the hull breach, in fact, we think this is the cause of the hull breach. Take him out!"
            }
    };


    /**
     * World indices 0..7 select entries in chapterNames and worldDescription, and both arrays have
     * worldMAX (8) entries; index 0 is the unused slot.
     */
    public static final int worldUNUSED = 0;
    public static final int worldDOCKINGBAY = 1;
    public static final int worldBIODOME = 2;
    public static final int worldLAB = 3;
    public static final int worldHULLBREACH = 4;
    public static final int worldTUBE = 5;
    public static final int worldTECHWASTE = 6;
    public static final int worldALIENS = 7;
    public static final int worldMAX = 8;

    /**
     * Holds eight names indexed by world constant, with the entry for worldUNUSED first.
     */
    public static final String[] chapterNames = new String[]{
            "glitched",
            "The docking bay",
            "The bio-dome",
            "The laboratory",
            "The hull breach",
            "transport tube",
            "techwaste",
            "alien world",
    };

    /**
     * Holds one description per world constant; the entry for worldUNUSED is an empty string.
     */
    public static final String[] worldDescription = new String[]{
            "",
            "The safest way to enter the Meganoid. Use this area to get used to the environment. " +
                    "There are still some lab-coats roaming around including some lab-coats " +
                    "controlled by alien brains.you should have no problem surviving this area.",
            "Our bio-dome contained various types of life and plants. After the laboratory " +
                    "'problems' it became a volatile area. Alien controlled robotics seem to " +
                    "be attracted towards this area.",
            "This is where things started. Our experiments on alien dna might have not been " +
                    "the smartest thing to do. This area is not safe! Alien critters, defensive" +
                    " robots and a bunch of defence systems are going crazy." +
                    "",
            "It seems some alien life form is close to breaching the outer hull of the " +
                    "Meganoid. This can not be allowed to happen! Find the cause of the" +
                    " problems, and contain it ASAP!",
            "If you have the oxygen mask you can try to take a shortcut through the tubes. " +
                    "Just watch out for the many robotic piranha's floating around. They are" +
                    " filtering the tubes at extreme settings.",
            "Our dump sight for robotic waste. It seems that what ever is controlling the " +
                    "robots, is doing it from down there. The only access point to the tech-waste " +
                    "is broken, so you'll need to find some bolt and nut to fix it.",
            "Our stargate experiment opened the way to this alien planet. It's dark, gloomy " +
                    "and full of dangerous alien plants. we have left a BFD over there to blow up" +
                    " the stargate on that end, see if you can find it.",
    };

    /**
     * The list has five worlds starting with worldUNUSED, so position 1 holds the first real
     * world, worldDOCKINGBAY; worlds 5 to 7 are not in it.
     */
    public static final int[] worldOrder = {
            worldUNUSED,
            worldDOCKINGBAY,
            worldBIODOME,
            worldLAB,
            worldHULLBREACH
    };

    /**
     * Each info constant is the index of the first of two consecutive entries in messages, hence
     * the step of two. infoBlueKeyCard = 0 covers messages[0] and messages[1], and infoARTIFACT =
     * 10 covers messages[10] and messages[11].
     */
    public static final int infoBlueKeyCard = 0;
    public static final int infoRedKeyCard = 2;
    public static final int infoGreenKeyCard = 4;
    public static final int infoOXYtube = 6;
    public static final int infoROBOPOD = 8;
    public static final int infoARTIFACT = 10;

    /**
     * The twelve entries form pairs matched to the info constants above; the highest usable start
     * index is 10, since start + 1 must stay below 12.
     */
    public static final String[] messages = new String[]{
            // ingame hints
            "insert blue key card",
            "increases maximum lives",
            "insert red key card",
            "to restore all lives",
            "insert green key card",
            "to activate system hack",
            "to take random shortcut",
            "use oxy-tubes",
            "to teleport to techwaste",
            "use bolt'n'nut",
            "this seems to be missing a piece",
            "...use piece",
    };

    /**
     * Hack indices 0..11 select rows in hackMods and hackModProperties, and both arrays have
     * hackMax (12) rows.
     */
    public static final int hackDoubleDime = 0;
    public static final int hackLowshot = 1;
    public static final int hackLaserbug = 2;
    public static final int hackDismantle = 3;
    public static final int hackRocketvoid = 4;
    public static final int hackScrews = 5;
    public static final int hackSlowdown = 6;
    public static final int hackCritterfriendly = 7;
    public static final int hackSparky = 8;
    public static final int hackInvest = 9;
    public static final int hackRusted = 10;
    public static final int hackSecurityDrone = 11;
    public static final int hackMax = 12;

    /**
     * Each row holds a short name and a one-line effect text, in hack-constant order.
     */
    public static final String[][] hackMods = new String[][]{
            {
                    "double down", "some diamonds are worth two",
            },
            {
                    "powerless", "rockets fly less far"
            },
            {
                    "laser bug", "lasers malfunction sometimes"
            },
            {
                    "medic", "robots can drop lives"
            },
            {
                    "rocketvoid", "some rocket launchers malfunction"
            },
            {
                    "screws", "platforms take longer to fall"
            },
            {
                    "matrix", "rockets move slower"
            },
            {
                    "boom bug", "exploding critters do damage"
            },
            {
                    "sparky", "electricity moves slower"
            },
            {
                    "invested", "shop room has higher spawn rate"
            },
            {
                    "rusted","turrets shoot in one direction"
            },
            {
                    "disabled", "disable security drones"
            }
    };

    /**
     * Holds four ints per hack row, in the same order as hackMods; this class gives no names for
     * these columns.
     */
    public static final int[][] hackModProperties = new int[][]{
            {
                    216, 78, 13, 10,
            },
            {
                    232, 78, 16, 17
            },
            {
                    249, 78, 15, 13
            },
            {
                    265, 78, 15, 16
            },
            {
                    281, 78, 16, 17
            },
            {
                    298, 78, 17, 17
            },
            {
                    316, 78, 16, 11
            },
            {
                    216, 90, 15, 13
            },
            {
                    232, 96, 17, 17,
            },
            {
                    250, 92, 9, 12,
            },
            {
                    260, 96, 12, 13
            },
            {
                    273, 96, 20, 16,
            }
    };

    /**
     * These are indices into animationText, whose rows differ in length (5, 5, 3 and 5 lines), so
     * a caller must step through a row by its own length rather than a fixed count.
     */
    public static final int animationIntro = 0;
    public static final int animationRobotBrain = 1;
    public static final int animationAlienDeviceDuplicator = 2;
    public static final int animationWelldone = 3;

    public static final String[][] animationText = new String[][]{
            {
                    "welcome.. to the meganoid!  We seem to have some problems and that's why we called you!",
                    "we seem to have a hull breach, and guess what?",
                    "that's right! you are the 'lucky one' to fix it!",
                    "it's a few levels down, and.. well.. because of the breach a bunch of systems are going crazy.",
                    "so good luck! off you go.. bye bye."
            }, {
            "interesting.. yes.. you destroyed the alien brain..",
            "that's good .. I guess.. yes.. that means the robots aren't dangerous anymore",
            "...interesting..",
            "...",
            "well? stop standing there! continue your way!"
    }, {
            "impressive.. he managed to survive all that!",
            "that alien technology also doubled his life energy",
            "... this is getting interesting.. and dangerous",},
            {
                    "amazing! you actually survived!",
                    "you fixed the hull-breach and alien-incident!",
                    "as a thank you we have a nice gift for you.. hang on.. let me.. find.. it..",
                    "yes! we can give you a new item for your next.. uhm.. sessions",
                    "(check your database for the perma-unlocked items)"
            }
    };


    /**
     * This array has a single entry, so the only valid index is 0.
     */
    public static final String[] gameoverText = new String[]{
            "hmm.. that didn't go as planned. Bring in the next one!",
    };

    public static final int leaderboardMAIN = 0;

    // on to the achievements!
    public static final int achievementReachTheBiodome = 0;
    /**
     * Achievement ids run without gaps from 0 to 70, 71 in all.
     */
    public static final int achievementReachTheLab = 1;
    public static final int achievementReachTheHullBreach = 2;
    public static final int achievementFindGravityDisc = 3;
    public static final int achievementHackIt = 4;
    public static final int achievementImproveYourself = 5;
    public static final int achievementHealYourself = 6;
    public static final int achievementModifyYourself = 7;
    public static final int achievementFlyAway = 8;
    public static final int achievementZappa = 9;
    public static final int achievementTssrgrrrt = 10;
    public static final int achievementBoltIt = 11;
    public static final int achievementStrongAttraction = 12;
    public static final int achievementBooooom = 13;
    public static final int achievementRefreshYourself = 14;
    public static final int achievementStealthy = 15;
    public static final int achievementClassic = 16;
    public static final int achievementBreathIn = 17;
    public static final int achievementMrFixIt = 18;
    public static final int achievementRealSpaceGrunt = 19;
    public static final int achievementDoomed = 20;
    public static final int achievementSteamy = 21;
    public static final int achievementLightItUp = 22;
    public static final int achievementRadiogaga = 23;
    public static final int achievementRobotisized = 24;
    public static final int achievementSwimmingWithTheFishes = 25;
    public static final int achievementJumpy = 26;
    public static final int achievementDoubleDimeIt = 27;
    public static final int achievementLowShot = 28;
    public static final int achievementLaserBug = 29;
    public static final int achievementDismantle = 30;
    public static final int achievementRocketVoid = 31;
    public static final int achievementScrews = 32;
    public static final int achievementSlowdown = 33;
    public static final int achievementCritterFriendly = 34;
    public static final int achievementSparky = 35;
    public static final int achievementInvest = 36;
    public static final int achievementRusted = 37;
    public static final int achievementSecurityDrone = 38;
    public static final int achievementStarTrek = 39;
    public static final int achievementSold = 40;
    public static final int achievementGreedyBastard = 41;
    public static final int achievementRefreshed = 42;
    public static final int achievementGoNuts = 43;
    public static final int achievementPermaFindGravityDisc = 44;
    public static final int achievementPermaModifyYourself = 45;
    public static final int achievementPermaFlyAway = 46;
    public static final int achievementPermaZappa = 47;
    public static final int achievementPermaTssrgrrrt = 48;
    public static final int achievementPermaBoltIt = 49;
    public static final int achievementPermaStrongAttraction = 50;
    public static final int achievementPermaBooooom = 51;
    public static final int achievementPermaStealthy = 52;
    public static final int achievementPermaClassic = 53;
    public static final int achievementPermaSteamy = 54;
    public static final int achievementThankYou = 55;
    public static final int achievementDiamondCollector = 56;
    public static final int achievementDiamondLover = 57;
    public static final int achievementBeatTheGame = 58;
    public static final int achievementFacebook = 59;
    public static final int achievementTwitter = 60;
    public static final int achievementGetTheNewsletter = 61;
    public static final int achievementSupport = 62;
    public static final int achievementLabcoatSquasher = 63;
    public static final int achievementFlatRobots = 64;
    public static final int achievementModChip = 65;
    public static final int achievementPermaModChip = 66;
    public static final int achievementParticipation = 67;
    public static final int achievementGoingUp = 68;
    public static final int achievementNosedive = 69;
    public static final int achievementSecret = 70;


    /**
     * The message goes to the platform log under the tag opdebug only when DEBUGGING is on, but
     * addLog receives it in every case, so a message containing | separators becomes several
     * console lines.
     */
    public static final void debug(final String message) {
        if (DEBUGGING) {
            Gdx.app.log("opdebug", message);
        }
        addLog(message);
    }

    /**
     * Adds text to the end of the newest console line instead of starting a new one; for example,
     * addLogLine("load") then append(" ok") leaves "load ok" at index 1023. Before any line is
     * written or clearLog runs, that slot is null, and Java string concatenation turns it into the
     * text null followed by message.
     */
    public static final void append(final String message) {
        consoleLog[consoleLog.length - 1] += message;
    }


    // extra values
    public static double[] cosTable = new double[360];
    /**
     * Both tables hold 360 values, one per whole degree, filled by initGlobals; until then every
     * entry is 0.0.
     */
    public static double[] sinTable = new double[360];

    /**
     * Must run before getRandom, getSin or getCos give useful values. The three seeds, each in
     * 0..2999, come from java.util.Random rather than the table, and the table is then filled
     * deterministically from them. Calling this again refills the table from fresh seeds and
     * resets the read position to 0.
     */
    public static final void initGlobals() {
        int seed1 = getRandomForcedUnseeded(3000);
        int seed2 = getRandomForcedUnseeded(3000);
        int seed3 = getRandomForcedUnseeded(3000);
        fillRandomTable(seed1, seed2, seed3);
        for (int i = 0; i < 360; i++) {
            // Math.toRadians converts degree i to radians, so entry 90 holds the cosine of a
            // quarter turn, a value within rounding of 0 rather than exactly 0.
            cosTable[i] = Math.cos(Math.toRadians(i));
            sinTable[i] = Math.sin(Math.toRadians(i));
        }
    }

    /**
     * Takes an angle in whole degrees and wraps it with %; for example, getCos(450) reads
     * cosTable[90]. The value must be non-negative, because Java's % keeps the sign of the
     * dividend, so getCos(-90) gives index -90 and throws ArrayIndexOutOfBoundsException.
     */
    public static final double getCos(int value) {
        return cosTable[value % 360];
    }

    /**
     * Uses the same wrapping and the same non-negative requirement as getCos; for example,
     * getSin(390) reads sinTable[30], 0.5 within rounding.
     */
    public static final double getSin(int value) {
        return sinTable[value % 360];
    }


    /**
     * Backs the unseeded paths, getRandomForcedUnseeded and getRandom when getRandomSeeded is
     * false; its sequence does not repeat from one run to the next.
     */
    public static Random randomGenerator = new Random();

    /**
     * Holds the running xorshift state; fillRandomTable resets it to 1 before each fill, which
     * makes the table depend only on the three seeds.
     */
    static int randw = 1;        // fixed

    /**
     * Holds the read position into randomTable, in 0..59999; fillRandomTable resets it to 0, and
     * getRandomSeeded advances it by one per call, wrapping after 60000.
     */
    public static int randomNextInt;

    /**
     * Holds 60000 precomputed values; until fillRandomTable runs every entry is 0, so
     * getRandomSeeded returns 0 for any non-zero bound.
     */
    private static int[] randomTable = new int[60000];

    /**
     * Chooses getRandom's source: true reads the precomputed table, false calls randomGenerator.
     */
    public static boolean getRandomSeeded = true;

    // xorshift table: the same seeds always give the same results
    public static void fillRandomTable(int randx, int randy, int randz) {
        int randt = 0;
        // This reset makes repeated fills with the same seeds identical; without it, the state
        // left by the previous fill would carry into the new table.
        randw = 1;

        // The loop rotates these working copies, so after three steps none of the original seeds
        // remain.
        int s1 = randx;
        int s2 = randy;
        int s3 = randz;

        // Produces exactly 60000 entries, matching randomTable's length and the wrap point in
        // getRandomSeeded, so all three sizes must change together.
        for (int i = 0; i < 60000; i++) {
            // In this xorshift step the seeds rotate through s1, s2, s3 while randw carries the
            // running state, and each step writes one entry. Each v ^ (v >> n) clears bit 31, as
            // the shift copies the sign, so no entry is negative.
            randt = s1 ^ (s1 << 11);
            // Because of the rotation, step 4 mixes the starting randw value of 1, and from step 5
            // on s1 is the entry written four steps earlier, so every entry feeds later ones.
            s1 = s2;
            s2 = s3;
            s3 = randw;
            randw = randw ^ (randw >> 19) ^ (randt ^ (randt >> 8));
            randomTable[i] = randw;
        }
        // Reads start again at entry 0, so after a fill the next getRandomSeeded calls return
        // entries 0, 1, 2 and so on in order.
        randomNextInt = 0;
    }


    /**
     * Table entries are non-negative, so the result lies in 0..|bound|-1 for either sign of bound;
     * for example, an entry of 1234567 with bound 100 gives 67.
     */
    public static int getRandomSeeded(int bound) {
        // bound must not be zero, because integer % by zero throws ArithmeticException. Each call
        // consumes exactly one table entry, whatever bound is.
        int value = randomTable[randomNextInt] % bound;
        randomNextInt++;
        // Wrapping at 60000 makes the sequence from one fill repeat every 60000 draws.
        if (randomNextInt == 60000) {
            randomNextInt = 0;
        }
        return value;
    }

    /**
     * Both branches return 0..bound-1 for a positive bound, but they never share a sequence:
     * switching getRandomSeeded mid-game leaves randomNextInt where it was, and the table resumes
     * from there when switched back.
     */
    public static int getRandom(int bound) {
        // The flag is on by default, so getRandom draws from the table and repeats for a given
        // seed triple and read position. The unseeded branch needs bound above zero, because
        // Random.nextInt throws IllegalArgumentException otherwise.
        if (getRandomSeeded) {
            return getRandomSeeded(bound);
        } else {
            return randomGenerator.nextInt(bound);
        }

    }

    /**
     * Ignores getRandomSeeded and never moves randomNextInt; initGlobals calls it so drawing its
     * seeds leaves the table read position untouched.
     */
    public static int getRandomForcedUnseeded(int bound) {
        return randomGenerator.nextInt(bound);
    }


    /**
     * Splits on the literal | character, escaped because split takes a regex, and writes each
     * piece as its own line in order, so "a|b" leaves b newest. String.split drops trailing empty
     * pieces, so "a|" adds one line, while "|b" adds an empty line and then b.
     */
    public static final void addLog(final String message) {
        // split into different lines
        String[] tokens = message.split("\\|");
        for (int i = 0; i < tokens.length; i++) {
            addLogLine(tokens[i]);
        }
    }

    /**
     * Shifts all 1023 older entries one slot toward index 0, which drops the entry at index 0,
     * then stores message at the last slot. Each call copies the whole array, so its cost follows
     * the array length, not the message length.
     */
    public static final void addLogLine(final String message) {
        for (int i = 1; i < consoleLog.length; i++) {
            consoleLog[i - 1] = consoleLog[i];
        }
        consoleLog[consoleLog.length - 1] = message;
    }

    /**
     * idx must be in 0..1023, where 1023 is the newest line; slots that were never written or
     * cleared return null.
     */
    public static final String getLog(final int idx) {
        return consoleLog[idx];
    }

    /**
     * Fills every slot with an empty string rather than null, so getLog and append then work on
     * text even in empty slots.
     */
    public static final void clearLog() {
        for (int i = 0; i < consoleLog.length; i++) {
            consoleLog[i] = "";
        }
    }


    /**
     * Makes two passes over the items. The first sums the crate weights of eligible items: those
     * with a weight above 0, not the secret box, and not a held one-per-inventory item. The second
     * pass walks the same filter and returns the first item whose running total exceeds rnd.
     * Diamonds always qualify with weight 10, so the total is at least 10 and getRandom never gets
     * a zero bound. For example, rnd 0..9 gives i_DIAMOND and rnd 10..69 gives i_DETONATORS, since
     * their running totals are 10 and 70.
     */
    public static final int pickRandomLoot() {
        int mx = 0;
        for (int i = 0; i < i_MAX; i++) {
            // Both loops must use this identical filter; if they differed, the second pass's
            // running totals would no longer match the bound rnd was drawn from.
            if ((pickupProperties[i][propCrateRate] > 0) && (i != i_SECRETBOX) && ((pickupProperties[i][propOnlyOnce] != 1) || (!myCanvas.myPlayer.hasInventory(i)))) {
                mx += pickupProperties[i][propCrateRate];
            }
        }
        // rnd lies in 0..mx-1, so the second pass reaches a running total above it and returns
        // before the loop ends.
        int rnd = getRandom(mx);
        mx = 0;
        for (int i = 0; i < i_MAX; i++) {
            if ((pickupProperties[i][propCrateRate] > 0) && (i != i_SECRETBOX) && ((pickupProperties[i][propOnlyOnce] != 1) || (!myCanvas.myPlayer.hasInventory(i)))) {
                mx += pickupProperties[i][propCrateRate];
                if (rnd < mx) {
                    if ((pickupProperties[i][propOnlyOnce] == 0) || (!myCanvas.myPlayer.hasInventory(i))) {
                        return i;
                    }
                }
            }
        }
        // Reached only when no running total exceeds rnd.
        return i_DIAMOND;
    }

    /**
     * Draws among items whose crate weight is below 20, again skipping held one-per-inventory
     * items; unlike pickRandomLoot it keeps the secret box. Zero-weight items pass the filter but
     * add nothing, so they are never returned, and diamonds keep the total at least 10. For
     * example, rnd 12 passes diamonds at a running total of 10, skips detonators (60) and the
     * gravity disc (20), then reaches the green key-card at 15 and returns i_GREENKEY.
     */
    public static final int pickRareItem() {
        int mx = 0;
        for (int i = 0; i < i_MAX; i++) {
            if ((pickupProperties[i][propCrateRate] < 20) && ((pickupProperties[i][propOnlyOnce] != 1) || (!myCanvas.myPlayer.hasInventory(i)))) {
                mx += pickupProperties[i][propCrateRate];
            }
        }
        // As in pickRandomLoot, the bound comes from the same filter the second pass uses, so the
        // two filters must change together.
        int rnd = getRandom(mx);
        mx = 0;
        for (int i = 0; i < i_MAX; i++) {
            if ((pickupProperties[i][propCrateRate] < 20) && ((pickupProperties[i][propOnlyOnce] != 1) || (!myCanvas.myPlayer.hasInventory(i)))) {
                mx += pickupProperties[i][propCrateRate];
            }
            // The check runs for every index, filtered or not, but a skipped index adds nothing to
            // the total, so the result is the first index whose running total exceeds rnd.
            if (rnd < mx) {
                return i;
            }
        }
        return i_DIAMOND;
    }


    /**
     * Weights shopItems entries rather than every item and returns the item index stored in the
     * chosen entry; the secret box is allowed here. Entries 0 and 2 are both detonators with
     * weight 60 each, so the total is at least 120, and rnd 0..59 returns i_DETONATORS from entry
     * 0.
     */
    public static final int pickRandomShopLoot() {
        int mx = 0;
        for (int i = 0; i < shopItems.length; i++) {
            if ((pickupProperties[shopItems[i]][propCrateRate] > 0) && ((pickupProperties[shopItems[i]][propOnlyOnce] != 1) || (!myCanvas.myPlayer.hasInventory(shopItems[i])))) {
                mx += pickupProperties[shopItems[i]][propCrateRate];
            }
        }
        int rnd = getRandom(mx);
        mx = 0;
        for (int i = 0; i < shopItems.length; i++) {
            if ((pickupProperties[shopItems[i]][propCrateRate] > 0) && ((pickupProperties[shopItems[i]][propOnlyOnce] != 1) || (!myCanvas.myPlayer.hasInventory(shopItems[i])))) {
                mx += pickupProperties[shopItems[i]][propCrateRate];
                if (rnd < mx) {
                    return shopItems[i];
                }
            }
        }
        // shopItems[0] is i_DETONATORS, so this fallback gives the same item as the lowest draws.
        return shopItems[0];
    }

}
