// Stand-in for Vault's EconomyResponse: the type Economy's calls return; ZalraVan reads none of it.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
